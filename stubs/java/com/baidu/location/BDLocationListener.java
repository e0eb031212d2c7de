// Stand-in for the Baidu location SDK (com.baidu.location): 定位监听
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
