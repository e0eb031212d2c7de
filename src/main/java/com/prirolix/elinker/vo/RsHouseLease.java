/*
 * Holds a list of rental listings: data carries one HouseLease per listing. Each listing keeps
 * only private text fields with getters, so their values can be set only by reflection, as a JSON
 * parser does.
 */
package com.prirolix.elinker.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 出租房源
 */
public class RsHouseLease extends BaseModel {

	private List<HouseLease> data;

	public List<HouseLease> getData() {
		return data;
	}

	/**
	 * Serializable, so a single listing can travel in an Intent extra or a Bundle.
	 */
	public static class HouseLease implements Serializable {
		private String TITLE;
		private String HOUSETYPE;
		private String AREA;
		private String PRICE;
		private String LINKMAN;
		private String TEL;
		private String MEMO;
		private String STATUS_DSC;

		public String getTITLE() {
			return TITLE;
		}

		public String getHOUSETYPE() {
			return HOUSETYPE;
		}

		public String getAREA() {
			return AREA;
		}

		public String getPRICE() {
			return PRICE;
		}

		public String getLINKMAN() {
			return LINKMAN;
		}

		public String getTEL() {
			return TEL;
		}

		public String getMEMO() {
			return MEMO;
		}

		public String getSTATUS_DSC() {
			return STATUS_DSC;
		}
	}
}
