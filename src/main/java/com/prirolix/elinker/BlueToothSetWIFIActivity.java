/*
 * Sends a Wi-Fi name and password to a device through LibDevModel.configWifi, identifying the
 * device from values passed in the launching intent. onCreate binds the views first and then
 * builds the device model, which stays in a field for every later send. Pressing the send button
 * packages the entered credentials with a fixed server address and port. The SDK's result arrives
 * in a callback, is moved to the UI thread and becomes a toast: 0 means success, 48 a timeout, and
 * any other code a failure whose number is logged.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.prirolix.util.EasyLinkWifiManager;

public class BlueToothSetWIFIActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private EditText etWIFIName;
	private EditText etWIFIPWD;
	private TextView tvSetWIFI;
	/**
	 * Built once in iniData from the intent and passed unchanged to each configWifi call, so
	 * pressing the button again resends to the same device.
	 */
	private LibDevModel device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_tooth_set_wifi);
		// Order matters: iniData writes the current SSID into etWIFIName, which is only assigned
		// inside initView.
		initView();
		iniData();
	}
	/**
	 * Prefills the name field with the phone's current SSID. The device model takes devSn, devType, devMac
	 * and eKey from the intent; its other fields are fixed values set here.
	 */
	private void iniData() {
		EasyLinkWifiManager manager = new EasyLinkWifiManager(this);

		etWIFIName.setText(manager.getCurrentSSID());

		 Intent	intent = getIntent();

		device = new LibDevModel();
		device.devSn = intent.getStringExtra("devSn");
		// A missing devType extra falls back to 1, while missing string extras leave devSn, devMac
		// or eKey null.
		device.devType = intent.getIntExtra("devType",1);
		device.devMac = intent.getStringExtra("devMac");
		device.eKey = intent.getStringExtra("eKey");
		device.endDate="";
		device.openType=1;
		device.privilege=4;
        device.startDate="";
		device.useCount=0;
		device.verified=1;
		device.cardno="123";



		Log.e("1234","devSn="+intent.getStringExtra("devSn"));
		Log.e("1234","devMac="+intent.getIntExtra("devSn",1));
		Log.e("1234","devType="+intent.getStringExtra("devMac"));

	}
	private void initView () {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etWIFIName = (EditText) findViewById(R.id.et_wifi_name);
		etWIFIPWD = (EditText) findViewById(R.id.et_wifi_pwd);
		tvSetWIFI = (TextView) findViewById(R.id.tv_set_wifi);

		ivBack.setOnClickListener(this);
		tvSetWIFI.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_set_wifi:
				// Only the name is required; an empty password is sent as an empty string, and a
				// name made only of spaces passes this check.
				if(etWIFIName.getText().toString().equals("")) {
					Toast.makeText(BlueToothSetWIFIActivity.this,"WIFI名称不能为空",Toast.LENGTH_SHORT).show();
					return;
				}
				// Keys are literal strings spelling the SDK constant names; only the access-point
				// name and password come from the form.
				Bundle bundle = new Bundle();
				bundle.putString("com.intelligoo.sdk.ConstantsUtils.IP_ADDRESS", "203.0.113.10");
				bundle.putInt("com.intelligoo.sdk.ConstantsUtils.PORT", 8169);
				bundle.putString("com.intelligoo.sdk.ConstantsUtils.AP_NAME", etWIFIName.getText().toString());
				bundle.putString("com.intelligoo.sdk.ConstantsUtils.AP_PASSWORD", etWIFIPWD.getText().toString());

				// The callback is not assumed to run on the main thread, so every result is posted
				// through runOnUiThread before a toast is shown.
				LibDevModel.configWifi(this, device, bundle, new LibInterface.ManagerCallback() {
					@Override
					public void setResult(final int result, Bundle bundle) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (result == 0) {
									Toast.makeText(BlueToothSetWIFIActivity.this, "WIFI设置成功", Toast.LENGTH_SHORT).show();
								} else if (result == 48) {
									Toast.makeText(BlueToothSetWIFIActivity.this, "WIFI设置超时", Toast.LENGTH_SHORT).show();
								} else {
									Log.e("error", "开门失败----->错误码:" + result);
									 Toast.makeText(BlueToothSetWIFIActivity.this, "WIFI设置失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});

				break;
		}
	}
}
