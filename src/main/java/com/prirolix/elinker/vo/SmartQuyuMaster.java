/*
 * Holds an area's name and icon value as raw Strings, read-only after parsing.
 */
package com.prirolix.elinker.vo;

import java.io.Serializable;

/**
 * 区域：名称和图标序号
 */
public class SmartQuyuMaster implements Serializable {

	private String SCENENAME;
	private String ICONURL;

	public String getSCENENAME() {
		return SCENENAME;
	}

	public String getICONURL() {
		return ICONURL;
	}
}
