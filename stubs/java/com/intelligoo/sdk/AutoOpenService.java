// Stand-in for the Intelligoo Bluetooth door SDK (com.intelligoo.sdk): 后台扫描服务；附近的设备由 setNearby 告知（没有蓝牙）
package com.intelligoo.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoOpenService extends Service {

	/** 附近的设备：序列号 -> 信号强度 */
	static final Map<String, Integer> NEARBY = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
	private static ScanCallBackSort callBack;

	public static void startBackgroudMode(Context context, ScanCallBackSort scanCallBack) {
		callBack = scanCallBack;
		new Handler(Looper.getMainLooper()).post(AutoOpenService::report);
	}

	/** 告知一台设备在附近（rssi 为信号强度），并上报扫描结果 */
	public static void setNearby(String devSn, int rssi) {
		NEARBY.put(devSn, rssi);
		new Handler(Looper.getMainLooper()).post(AutoOpenService::report);
	}

	private static void report() {
		if (callBack == null) return;
		ArrayList<Map<String, Integer>> list = new ArrayList<>();
		synchronized (NEARBY) {
			for (Map.Entry<String, Integer> e : NEARBY.entrySet()) {
				Map<String, Integer> item = new HashMap<>();
				item.put(e.getKey(), e.getValue());
				list.add(item);
			}
		}
		if (!list.isEmpty()) callBack.onScanResult(list);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
