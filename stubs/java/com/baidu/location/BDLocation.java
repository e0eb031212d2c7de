// Stand-in for the Baidu location SDK (com.baidu.location): 定位结果
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final double latitude;
	private final double longitude;
	private final int locType;

	BDLocation(double latitude, double longitude, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	/**
	 * Address parts are always empty here; the Baidu SDK fills them when address results are
	 * requested.
	 */
	public String getDistrict() {
		return "";
	}

	public String getStreet() {
		return "";
	}

	public String getStreetNumber() {
		return "";
	}

	/** 没有周边 POI */
	public List<String> getPoiList() {
		return new ArrayList<>();
	}
}
