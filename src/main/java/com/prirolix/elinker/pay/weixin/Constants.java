/*
 * Process-wide mutable latitude and longitude that read 0.0 until something assigns them.
 */
package com.prirolix.elinker.pay.weixin;

/**
 * 定位到的经纬度
 */
public class Constants {

	public static double Lat;
	public static double lng;
}
