/*
 * Response whose data holds one int type for a unit's face device.
 */
package com.prirolix.elinker.vo;

/**
 * 单元的人脸设备类型（1为平安）
 */
public class DeviceTypeBen extends BaseModel {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int type;

		public int getType() {
			return type;
		}
	}
}
