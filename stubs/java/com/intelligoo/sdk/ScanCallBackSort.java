// Stand-in for the Intelligoo Bluetooth door SDK (com.intelligoo.sdk): 扫描结果回调，每项为 设备序列号 -> 信号强度
package com.intelligoo.sdk;

import java.util.ArrayList;
import java.util.Map;

public interface ScanCallBackSort {
	void onScanResult(ArrayList<Map<String, Integer>> list);

	void onScanResultAtOnce(String devSn, int rssi);
}
