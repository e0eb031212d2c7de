package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;

/**
 * 描述：添加甲醛监测仪的引导页面
 */
public class FormalinNotice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_notice);
		((TextView) findViewById(R.id.title)).setText("添加甲醛智能监测仪");
		((TextView) findViewById(R.id.notice)).setText("接通监测仪电源，长按设置键5秒，指示灯快闪后点击下一步");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FormalinNotice.this, FormalinNetNotice.class));
			}
		});
	}
}
