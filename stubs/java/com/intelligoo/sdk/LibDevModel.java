// Stand-in for the Intelligoo Bluetooth door SDK (com.intelligoo.sdk): 门禁设备；附近（AutoOpenService.setNearby）的设备回调 0，否则 48 超时
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;

public class LibDevModel {

	public String devSn;
	public String devMac;
	public String eKey;
	public String startDate;
	public String endDate;
	public String cardno;
	public int devType;
	public int openType;
	public int privilege;
	public int useCount;
	public int verified;

	/** 开门：返回 0 表示命令已发出，结果在后台线程回调 */
	public static int openDoor(Context context, LibDevModel device, LibInterface.ManagerCallback callback) {
		return answer(device, callback);
	}

	/** 给设备配置 WIFI（bundle 带 IP、端口、WIFI 名与密码） */
	public static int configWifi(Context context, LibDevModel device, Bundle bundle, LibInterface.ManagerCallback callback) {
		return answer(device, callback);
	}

	private static int answer(LibDevModel device, final LibInterface.ManagerCallback callback) {
		final int result = device.devSn != null && AutoOpenService.NEARBY.containsKey(device.devSn) ? 0 : 48;
		new Thread(() -> callback.setResult(result, new Bundle())).start();
		return 0;
	}
}
