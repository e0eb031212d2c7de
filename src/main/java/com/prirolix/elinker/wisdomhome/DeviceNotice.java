/*
 * Base for device setup screens: a subclass calls show from onCreate, which sets the shared
 * layout, fills title and notice and makes Back finish. The three-argument form also makes Next
 * open the given screen. After the two-argument form, the subclass must set the Next listener
 * itself.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;

/**
 * 描述：添加设备的引导页面：标题、提示，下一步打开联网或添加页面
 */
abstract class DeviceNotice extends Activity {

	/** 标题、提示和返回；下一步由调用者设置 */
	protected void show(String title, String notice) {
		setContentView(R.layout.device_notice);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.notice)).setText(notice);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void show(String title, String notice, final Class<?> next) {
		show(title, notice);
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceNotice.this, next));
			}
		});
	}
}
