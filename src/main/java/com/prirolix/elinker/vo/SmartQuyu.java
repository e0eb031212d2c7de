/*
 * Pairs an area header (master) with its device list (detail). Declaring detail as ArrayList
 * rather than List guarantees that the list type is Serializable.
 */
package com.prirolix.elinker.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 智能家居区域及其设备
 */
public class SmartQuyu implements Serializable {

	private SmartQuyuMaster master;
	private ArrayList<SmartControl> detail;

	public SmartQuyuMaster getMaster() {
		return master;
	}

	public ArrayList<SmartControl> getDetail() {
		return detail;
	}
}
