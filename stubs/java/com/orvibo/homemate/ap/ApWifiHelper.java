// Stand-in for the hub SDK: the phone's Wi-Fi, through WifiManager.
package com.orvibo.homemate.ap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ApWifiHelper {
    private final WifiManager wifiManager;

    public ApWifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public String getSSID() {
        WifiInfo info = getWifiInfo();
        return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "");
    }

    public void connectWifi(int networkId) {
        wifiManager.enableNetwork(networkId, true);
    }

    public void connectWifi(String ssid, String pwd, String securityType) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + pwd + "\"";
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
    }

    /** 设备扫描到的网络都按 WPA2 */
    public String getSecurityType(EntityWifi entityWifi) {
        return "WPA2PSK";
    }
}
