/*
 * Describes one smart device: type, on/off state, online status, names and an icon, all as
 * Strings. It is Serializable so it can sit in the ArrayList that SmartQuyu keeps.
 */
package com.prirolix.elinker.vo;

import java.io.Serializable;

/**
 * 智能设备（电器、红外设备）
 */
public class SmartControl implements Serializable {

	private String TYPE;
	/** "1" 开启 */
	private String DEVICESTATE;
	/** "0" 离线 */
	private String DEVICESTATUS;
	private String DEVICENAME;
	private String NAME;
	private String icon;

	public String getTYPE() {
		return TYPE;
	}

	public String getDEVICESTATE() {
		return DEVICESTATE;
	}

	public String getDEVICESTATUS() {
		return DEVICESTATUS;
	}

	public String getDEVICENAME() {
		return DEVICENAME;
	}

	public String getNAME() {
		return NAME;
	}

	public String getIcon() {
		return icon;
	}
}
