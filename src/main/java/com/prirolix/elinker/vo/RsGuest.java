/*
 * Visitor list response with code and msg inherited from BaseModel. Each guest has an id, name,
 * mobile, visit date and a STATUS string, all read only.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的访客（STATUS "0" 待处理，"1" 已通行，"2" 已拒绝）
 */
public class RsGuest extends BaseModel {

	private List<Guest> data;

	public List<Guest> getData() {
		return data;
	}

	public static class Guest {
		private String GUESTID;
		private String GUESTNAME;
		private String MOBILE;
		private String VISITDATE;
		private String STATUS;

		public String getGUESTID() {
			return GUESTID;
		}

		public String getGUESTNAME() {
			return GUESTNAME;
		}

		public String getMOBILE() {
			return MOBILE;
		}

		public String getVISITDATE() {
			return VISITDATE;
		}

		public String getSTATUS() {
			return STATUS;
		}
	}
}
