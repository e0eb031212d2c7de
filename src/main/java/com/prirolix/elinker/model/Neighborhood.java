/*
 * Holds a parsed neighbourhood feed response, with code and msg inherited from BaseModel. Each
 * list entry wraps one master post that gives the author name, photo, content text and creation
 * date as strings, read only through getters.
 */
package com.prirolix.elinker.model;

import com.prirolix.elinker.vo.BaseModel;

import java.util.List;

/**
 * 邻里圈动态
 */
public class Neighborhood extends BaseModel {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private MasterBean master;

		public MasterBean getMaster() {
			return master;
		}
	}

	/**
	 * Fields are upper-case strings with no setters, so callers only read what the response
	 * supplied.
	 */
	public static class MasterBean {
		private String USERNAME;
		private String PHOTO;
		private String CONTENTINFO;
		private String CREDATE;

		public String getUSERNAME() {
			return USERNAME;
		}

		public String getPHOTO() {
			return PHOTO;
		}

		public String getCONTENTINFO() {
			return CONTENTINFO;
		}

		public String getCREDATE() {
			return CREDATE;
		}
	}
}
