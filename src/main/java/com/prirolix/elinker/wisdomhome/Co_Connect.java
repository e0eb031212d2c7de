/*
 * Waits for the CO detector's connection result and shows it. onCreate registers a receiver for
 * FormalinNetNotice.CONNECTIONG broadcasts. A message extra of exactly success shows the connected
 * text, and any other value shows the failed text; both change the button to a confirm label. The
 * button opens Start_Main, and onDestroy unregisters the receiver.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.Start_Main;

/**
 * 描述：CO连接的页面
 */

public class Co_Connect extends Activity {
	TextView add_device;
	TextView connect_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoou_contacting);
		connect_desc = (TextView) findViewById(R.id.connect_desc);
		add_device = (TextView) findViewById(R.id.add_device);
		add_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Co_Connect.this,Start_Main.class));
			}
		});
		((TextView) findViewById(R.id.title)).setText("CO监测仪连接");
		IntentFilter filter = new IntentFilter();
		filter.addAction(FormalinNetNotice.CONNECTIONG);
		// Registration here pairs with unregisterReceiver in onDestroy. The pair must stay
		// matched, because unregistering a receiver that was never registered throws.
		registerReceiver(receiver,filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(FormalinNetNotice.CONNECTIONG)){
				String message = intent.getStringExtra("message");
				// Only the exact text success counts as connected. Any other message is shown as a
				// failure.
				if (message.equals("success")){
					connect_desc.setText("设备连接成功");
					add_device.setText("确定");
				}
				else {
					connect_desc.setText("设备连接失败");
					add_device.setText("确定");
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
