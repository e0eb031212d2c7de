/*
 * Holds the infrared device list: data is a list of SmartControl entries.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 红外设备列表
 */
public class RsSmartControlList extends BaseModel {

	private List<SmartControl> data;

	public List<SmartControl> getData() {
		return data;
	}
}
