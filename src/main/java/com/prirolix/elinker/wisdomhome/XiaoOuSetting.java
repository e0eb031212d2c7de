/*
 * Camera settings menu. The Device arrives as the Serializable extra "device" and its name is
 * shown. Each of the two rows opens a settings screen and passes the same Device on under the same
 * key. One onClick handles all three clickable views by their id.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orvibo.homemate.bo.Device;
import com.prirolix.elinker.R;

/**
 * 描述：小欧摄像机设置，进入画面翻转和视频质量
 */
public class XiaoOuSetting extends Activity implements View.OnClickListener {
	private Device homemateDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoou_setting);
		// Requires the "device" extra; without it the cast gives null and the next line throws.
		homemateDevice = (Device) getIntent().getSerializableExtra("device");
		((TextView) findViewById(R.id.device_name)).setText(homemateDevice.getDeviceName());
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.turn_image_container).setOnClickListener(this);
		findViewById(R.id.vedio_quality_container).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.turn_image_container:
				Intent intent = new Intent(this, VedioOrientationSetting.class);
				intent.putExtra("device", homemateDevice);
				startActivity(intent);
				break;
			case R.id.vedio_quality_container:
				Intent intent1 = new Intent(this, VedioQualitySetting.class);
				intent1.putExtra("device", homemateDevice);
				startActivity(intent1);
				break;
		}
	}
}
