/*
 * Ad list response; each item pairs a PICURL image address with a linkUrl target.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 按位置取的广告（轮播图、弹窗）
 */
public class ReAdVO extends BaseModel {

	private List<AdVO> data;

	public List<AdVO> getData() {
		return data;
	}

	public static class AdVO {
		private String PICURL;
		private String linkUrl;

		public String getPICURL() {
			return PICURL;
		}

		public String getLinkUrl() {
			return linkUrl;
		}
	}
}
