/*
 * Property bill list response. Each bill has a UUID, title, amount VAL and STATUS, all kept as
 * strings, so VAL must be parsed before any arithmetic.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的物业账单（STATUS "1" 已缴）
 */
public class RsBill extends BaseModel {

	private List<Bill> data;

	public List<Bill> getData() {
		return data;
	}

	public static class Bill {
		private String UUID;
		private String TITLE;
		private String VAL;
		private String STATUS;

		public String getUUID() {
			return UUID;
		}

		public String getTITLE() {
			return TITLE;
		}

		public String getVAL() {
			return VAL;
		}

		public String getSTATUS() {
			return STATUS;
		}
	}
}
