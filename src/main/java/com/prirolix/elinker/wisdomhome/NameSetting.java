/*
 * Renames one device. It takes a Device from the "device" Serializable extra and, on confirm,
 * sends a modify request that repeats that device's uid, id, type, room, IR id and extended
 * address and replaces only the name. On success it returns the new name to the caller under
 * "result" with RESULT_OK and closes.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.event.BaseEvent;

import java.io.Serializable;

public class NameSetting extends Activity {
	EditText device_name;
	RelativeLayout device_name_confirm;
	
	private Device homemateDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_setting);
		Intent mIntent = getIntent();
		Serializable serializableExtra = mIntent.getSerializableExtra("device");
		// instanceof is false for null as well, so homemateDevice stays null when the extra is
		// missing or of another type.
		if (serializableExtra != null
				&& serializableExtra instanceof Device) {
			homemateDevice = (Device) serializableExtra;
		}

		device_name = (EditText) findViewById(R.id.device_name);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		device_name_confirm = (RelativeLayout) findViewById(R.id.device_name_confirm);
		
		device_name_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// deviceName is final so the callback returns exactly the text that was sent, even
				// if the field is edited while the request is pending.
				final String deviceName = device_name.getText().toString();
				// isEmpty rejects only the empty string; a name made of spaces is sent as typed.
				if(TextUtils.isEmpty(deviceName)){
					Toast.makeText(NameSetting.this, "设备名不能为空",
							Toast.LENGTH_SHORT).show();
				}else{
					DeviceApi.modifyDevice(App.userName, homemateDevice.getUid(),
							homemateDevice.getDeviceId(), deviceName,
							homemateDevice.getDeviceType(), homemateDevice.getRoomId(),
							homemateDevice.getIrDeviceId(), homemateDevice.getExtAddr(),
							new BaseResultListener(){
								@Override
								public void onResultReturn(BaseEvent baseEvent) {
									// On failure nothing is shown and the screen stays open with
									// the typed name.
									if (baseEvent.isSuccess()){
										Toast.makeText(NameSetting.this, "设备名称修改成功",
												Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										intent.putExtra("result", deviceName);
										setResult(Activity.RESULT_OK, intent);
										finish();
										
									}
								}
							});
				}
				
			}
		});
		
		
	}

}
