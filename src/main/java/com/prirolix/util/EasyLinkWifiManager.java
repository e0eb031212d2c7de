/*
 * Reads the current Wi-Fi name from WifiManager, taken from the application context so no Activity
 * is held.
 */
package com.prirolix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前连接的 WIFI
 */
public class EasyLinkWifiManager {

	private WifiManager mWifiManager;

	public EasyLinkWifiManager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 当前 WIFI 名称，未连接时为空 */
	public String getCurrentSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
			return "";
		}
		// The system wraps the name in quotes; for example "Home" in quotes becomes Home.
		return info.getSSID().replace("\"", "");
	}
}
