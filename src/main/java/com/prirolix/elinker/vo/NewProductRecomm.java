/*
 * New-product list from a separate shop interface, with its own int status and msg instead of
 * BaseModel. Each item has a store id, picture, name and price, and the price is kept as a string.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 新品推荐（商城接口，status 0 为成功）
 */
public class NewProductRecomm {

	private int status;
	private String msg;
	private List<DataBean> data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int stoerId;
		private String pic;
		private String name;
		private String price;

		public int getStoerId() {
			return stoerId;
		}

		public String getPic() {
			return pic;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}
	}
}
