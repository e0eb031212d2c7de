/*
 * Shows the smart host setup step through DeviceNotice.show; Next opens AddMainActivity to add the
 * host.
 */
package com.prirolix.elinker.wisdomhome;

import android.os.Bundle;

/**
 * 描述：添加智能主机的引导页面
 */
public class MainMachineNotice extends DeviceNotice {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show("添加智能主机", "接通主机电源并用网线连接路由器，指示灯常亮后点击下一步", AddMainActivity.class);
	}
}
