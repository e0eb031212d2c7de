/*
 * Shows the CO detector setup step through DeviceNotice.show; Next opens Co_Wifi_Notice.
 */
package com.prirolix.elinker.wisdomhome;

import android.os.Bundle;

/**
 * 描述：添加CO监测仪的引导页面
 */
public class Co_DetectorNotice extends DeviceNotice {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show("添加CO智能监测仪", "接通监测仪电源，长按设置键5秒，指示灯快闪后点击下一步", Co_Wifi_Notice.class);
	}
}
