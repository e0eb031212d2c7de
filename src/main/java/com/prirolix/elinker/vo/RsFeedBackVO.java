/*
 * Complaint and repair list response. Each item carries the memo text, the creation date, and the
 * TYPE_DSC and STATUS_DSC description strings.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的投诉建议 / 报修
 */
public class RsFeedBackVO extends BaseModel {

	private List<FeedBackVO> data;

	public List<FeedBackVO> getData() {
		return data;
	}

	public static class FeedBackVO {
		private String MEMO;
		private String CREDATE;
		private String TYPE_DSC;
		private String STATUS_DSC;

		public String getMEMO() {
			return MEMO;
		}

		public String getCREDATE() {
			return CREDATE;
		}

		public String getTYPE_DSC() {
			return TYPE_DSC;
		}

		public String getSTATUS_DSC() {
			return STATUS_DSC;
		}
	}
}
