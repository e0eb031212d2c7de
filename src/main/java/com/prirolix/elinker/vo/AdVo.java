/*
 * Home-page ad response: one image URL and the URL to open on click, alongside the inherited code
 * and msg.
 */
package com.prirolix.elinker.vo;

/**
 * 首页中部广告
 */
public class AdVo extends BaseModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String imgUrl;
		private String onclickUrl;

		public String getImgUrl() {
			return imgUrl;
		}

		public String getOnclickUrl() {
			return onclickUrl;
		}
	}
}
