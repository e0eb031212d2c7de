/*
 * Response that wraps one unit object, which exposes only its call-order string.
 */
package com.prirolix.elinker.vo;

/**
 * 户户通查找房屋
 */
public class FindUtil extends BaseModel {

	private Unit unit;

	public Unit getUnit() {
		return unit;
	}

	public static class Unit {
		private String callOrderMobile;// 呼叫顺序，"|"分隔

		public String getCallOrderMobile() {
			return callOrderMobile;
		}
	}
}
