/*
 * Call-order list response with code and msg inherited from BaseModel. Each entry gives a user id,
 * user name, mobile and a callOrderStr string, all read only.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 呼叫顺序列表
 */
public class HujiaoBen extends BaseModel {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String userId;
		private String userName;
		private String mobile;
		private String callOrderStr;

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getCallOrderStr() {
			return callOrderStr;
		}
	}
}
