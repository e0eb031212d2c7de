/*
 * Shows the formaldehyde detector setup step through DeviceNotice.show; Next opens
 * FormalinNetNotice.
 */
package com.prirolix.elinker.wisdomhome;

import android.os.Bundle;

/**
 * 描述：添加甲醛监测仪的引导页面
 */
public class FormalinNotice extends DeviceNotice {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show("添加甲醛智能监测仪", "接通监测仪电源，长按设置键5秒，指示灯快闪后点击下一步", FormalinNetNotice.class);
	}
}
