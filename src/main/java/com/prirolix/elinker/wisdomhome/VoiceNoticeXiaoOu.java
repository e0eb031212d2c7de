/*
 * Setup step for the camera. The device id arrives as the deviceID extra and is shown in the
 * notice, and Next binds it through DeviceBind. Result 0 closes the screen with a success toast;
 * any other result keeps the screen open so the user can try again.
 */
package com.prirolix.elinker.wisdomhome;

import android.os.Bundle;
import android.view.View;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.model.DeviceBind;

/**
 * 描述：小欧摄像机按语音提示联网，然后按扫码得到的deviceID绑定
 */
public class VoiceNoticeXiaoOu extends DeviceNotice {
	private String deviceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceID = getIntent().getStringExtra("deviceID");
		show("添加小欧摄像机", "设备号：" + deviceID + "\n给摄像机通电，按语音提示连上家里的WiFi，听到“连接成功”后点击下一步");
		// Set after show, because the two-argument show leaves Next without a listener.
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DeviceBind() {
					@Override
					public void onBindResult(String uid, long innerId, int result) {
						if (result == 0) {
							Utils.showToast(VoiceNoticeXiaoOu.this, "摄像机添加成功");
							finish();
						} else {
							Utils.showToast(VoiceNoticeXiaoOu.this, "摄像机添加失败，请确认已连上WiFi");
						}
					}
				}.bind(App.getContext(), deviceID);
			}
		});
	}
}
