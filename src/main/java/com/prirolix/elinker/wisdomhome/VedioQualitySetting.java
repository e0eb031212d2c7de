/*
 * Sets a camera's video quality to a number the user types. As on the orientation screen, it reads
 * a home-automation Device from the "device" extra, fetches the account's camera list through the
 * video SDK session, and keeps the Connection of the camera whose id equals the device uid. The
 * confirm row checks first that a connection exists and then that the text is one to nine digits.
 * Only then does it call setVideoQuality, and either result closes the screen.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.danale.video.sdk.Danale;
import com.danale.video.sdk.device.entity.Connection;
import com.danale.video.sdk.device.handler.DeviceResultHandler;
import com.danale.video.sdk.device.result.DeviceResult;
import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.constant.GetType;
import com.danale.video.sdk.platform.constant.OnlineType;
import com.danale.video.sdk.platform.entity.Device;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.danale.video.sdk.platform.result.GetDeviceListResult;
import com.prirolix.elinker.R;

import java.io.Serializable;

public class VedioQualitySetting extends Activity {
	RelativeLayout vedio_quailty_confirm;
	EditText vedio_quality;

	/**
	 * Set only when the extra has this type; its uid is matched against the camera ids in
	 * getDanaleDeviceList.
	 */
	private com.orvibo.homemate.bo.Device homemateDevice;

	protected com.danale.video.sdk.platform.entity.Device danaleDevice;
	/**
	 * Stays null until the list callback finds a match; the confirm row tests it first.
	 */
	private Connection connection;
	/**
	 * Passed as the channel argument of setVideoQuality and never changed.
	 */
	private int channel = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vedio_quality);
		Intent mIntent = getIntent();
		Serializable serializableExtra = mIntent.getSerializableExtra("device");
		if (serializableExtra != null
				&& serializableExtra instanceof com.orvibo.homemate.bo.Device) {
			homemateDevice = (com.orvibo.homemate.bo.Device) serializableExtra;
		}
		// The list request is asynchronous, so a confirm tap made before it returns finds
		// connection null and gets the failure toast.
		getDanaleDeviceList();
		vedio_quality = (EditText) findViewById(R.id.vedio_quality);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vedio_quailty_confirm = (RelativeLayout) findViewById(R.id.vedio_quailty_confirm);

		
		vedio_quailty_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed text is parsed as a decimal integer and sent on channel 1. Success and
				// failure both close the screen; without the camera's connection nothing is sent.
				if (connection == null) {
					Toast.makeText(VedioQualitySetting.this, "设置视频质量失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// At most nine digits means the value is at most 999,999,999, so Integer.valueOf
				// cannot overflow. "85" passes, while "", "-5", "8.5" and a ten-digit string get
				// the prompt toast.
				if (!vedio_quality.getText().toString().matches("\\d{1,9}")) {
					Toast.makeText(VedioQualitySetting.this, "请输入视频质量", Toast.LENGTH_SHORT).show();
					return;
				}
				// No range beyond the digit pattern is checked here, so any value from 0 to
				// 999,999,999 is sent to the camera.
				connection.setVideoQuality(0, channel, Integer.valueOf(vedio_quality.getText().toString()), new DeviceResultHandler() {
					
					@Override
					public void onSuccess(DeviceResult result) {
						Toast.makeText(VedioQualitySetting.this, "设置视频质量成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					
					@Override
					public void onFailure(DeviceResult result, int errorId) {
						Toast.makeText(VedioQualitySetting.this, "设置视频质量失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}

	private void getDanaleDeviceList() {
		Danale.getSession().getDeviceList(0, GetType.MINE, 1, 30,
				new PlatformResultHandler() {

					@Override
					public void onSuccess(PlatformResult result) {
						// Results arriving after the screen started finishing are ignored.
						if (isFinishing()) {
							return;
						}
						GetDeviceListResult getDeviceListResult = (GetDeviceListResult) result;
						if (getDeviceListResult != null
								&& getDeviceListResult.getDeviceList() != null
								&& getDeviceListResult.getDeviceList().size() > 0) {

							for (int i = 0; i < getDeviceListResult
									.getDeviceList().size(); i++) {
								// Every match overwrites the previous one, so with duplicate ids
								// the last matching entry's connection is kept.
								if (getDeviceListResult.getDeviceList().get(i)
										.getDeviceId()
										.equals(homemateDevice.getUid())) {
									danaleDevice = getDeviceListResult
											.getDeviceList().get(i);
									connection = danaleDevice.getConnection();
								}

							}
							if (danaleDevice != null
									&& danaleDevice.getOnlineType() == OnlineType.OFFLINE) {
								return;
							} else {
								if (danaleDevice != null) {

								}
							}

						}

					}

					// Both failure callbacks are empty; connection stays null and the confirm row
					// reports failure.
					@Override
					public void onOtherFailure(PlatformResult result,
							HttpException e) {
					}

					@Override
					public void onCommandExecFailure(PlatformResult result,
							int errorCode) {
					}
				});
	}

}
