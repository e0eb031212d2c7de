package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;

/**
 * 描述：添加智能主机的引导页面
 */
public class MainMachineNotice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_notice);
		((TextView) findViewById(R.id.title)).setText("添加智能主机");
		((TextView) findViewById(R.id.notice)).setText("接通主机电源并用网线连接路由器，指示灯常亮后点击下一步");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainMachineNotice.this, AddMainActivity.class));
			}
		});
	}
}
