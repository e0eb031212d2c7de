/*
 * Holds the area list: data has one SmartQuyu per area, each with its devices.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 区域列表
 */
public class RsSmartQuyuList extends BaseModel {

	private List<SmartQuyu> data;

	public List<SmartQuyu> getData() {
		return data;
	}
}
