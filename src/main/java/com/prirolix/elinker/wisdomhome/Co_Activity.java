/*
 * Shows the live CO reading of one device on a CoArcView and tints the page with the color the
 * view gives for that reading. onCreate takes the Device from the device extra, keeps its uid and
 * sends the first handler message. Each handled message reads the stored sensor data for that uid,
 * sets it as the view's grade, copies the view's color to the page and reposts itself 50 ms later.
 * onDestroy removes pending messages so the loop stops. The record and setting entries open
 * Co_Message and Co_Setting with the same device.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.view.CoArcView;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.SensorData;

/**
 * 描述：Co的展示界面
 */

public class Co_Activity extends Activity implements View.OnClickListener {
	CoArcView view;
	LinearLayout ll_container;
	RelativeLayout re_top;
	TextView famalin_message;
	LinearLayout setting,message_record;
	private Device homemateDevice;
	private String familyID;
	private String mainID;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.co_activity);
		Object object = getIntent().getSerializableExtra("device");
		// instanceof also rejects null. If the extra is missing or of another type, homemateDevice
		// stays null, and the uid line below depends on it.
		if ((null != object) && (object instanceof Device)) {
			homemateDevice = (Device) object;
		}
		familyID = getIntent().getStringExtra("familyID");
		mainID = getIntent().getStringExtra("UID");
		uid = homemateDevice.getUid();
		// The message is only queued and runs after onCreate returns, so the views found below are
		// set by then.
		handler.sendEmptyMessage(0);//可以获取设备的信息了
		view = (CoArcView) findViewById(R.id.formalin_view);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		setting = (LinearLayout) findViewById(R.id.setting);
		famalin_message = (TextView) findViewById(R.id.famalin_message);
		message_record = (LinearLayout) findViewById(R.id.message_record);
		message_record.setOnClickListener(this);
		setting.setOnClickListener(this);
		view.setLister(new CoArcView.OnArcViewCliLister() {
			@Override
			public void onClick() {

			}

		});
		re_top = (RelativeLayout) findViewById(R.id.re_top);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This is the starting color until the first reading repaints the page with the view's own
		// color.
		view.setBackgroundColor(Color.parseColor("#94CE72"));
		ll_container.setBackgroundColor(Color.parseColor("#94CE72"));
		re_top.setBackgroundColor(Color.parseColor("#94CE72"));
		famalin_message.setTextColor(Color.parseColor("#94CE72"));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing what 0 stops the 50 ms repost loop from touching views after the activity is
		// gone.
		handler.removeMessages(0);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SensorData sensorData = LocalDataApi.getSensorData(uid);
			// With no stored data, no next message is posted, and nothing else on this screen
			// restarts the polling.
			if (sensorData != null) {
				int data = sensorData.getCoConcentration();

				Log.e("handleMessage: ", data+"" );

				view.setGrade(data);
				view.postInvalidate();
				// getColor is read after setGrade, so the page follows the color for the new
				// grade.
				int color = view.getColor();
				view.setBackgroundColor(color);
				ll_container.setBackgroundColor(color);
				re_top.setBackgroundColor(color);
				famalin_message.setTextColor(color);
				handler.sendEmptyMessageDelayed(0, 50);
			}

		}
	};
	private String uid;



	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.message_record:
				Intent intent = new Intent(this, Co_Message.class);
				intent.putExtra("familyID",familyID);
				intent.putExtra("UID",mainID);
				// The same Device object is passed on, together with the familyID and UID this
				// screen received.
				intent.putExtra("device", homemateDevice);
				startActivity(intent);
				break;
			case R.id.setting:
				Intent intent1 = new Intent(this,Co_Setting.class);
				intent1.putExtra("device", homemateDevice);
				startActivity(intent1);
				break;
		}

	}



}
