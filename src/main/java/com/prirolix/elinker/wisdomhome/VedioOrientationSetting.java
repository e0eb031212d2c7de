/*
 * Sets the picture orientation of a camera. The home-automation Device from the "device" extra
 * supplies a uid. getDanaleDeviceList fetches the account's cameras from the video SDK session and
 * keeps the Connection of the entry whose device id equals that uid. Each of the four rows sends
 * one Orientation value over that connection. notConnected guards every row, so a tap made before
 * the list arrives, or when no camera matched, only shows a failure toast.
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
import com.danale.video.sdk.device.constant.Orientation;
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

public class VedioOrientationSetting extends Activity {
	RelativeLayout shuiping, chuizhi, zhengzhi, turn_image_undown;
	EditText vedio_quality;

	/**
	 * Set only when the extra has this type; its uid is the key compared with each camera's device
	 * id.
	 */
	private com.orvibo.homemate.bo.Device homemateDevice;

	/**
	 * danaleDevice and connection stay null until the list callback finds a matching camera;
	 * notConnected tests connection.
	 */
	protected com.danale.video.sdk.platform.entity.Device danaleDevice;
	private Connection connection;
	/**
	 * Passed as the channel argument of every setOrientation call and never changed.
	 */
	private int channel = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turn_image);
		Intent mIntent = getIntent();
		Serializable serializableExtra = mIntent.getSerializableExtra("device");
		if (serializableExtra != null
				&& serializableExtra instanceof com.orvibo.homemate.bo.Device) {
			homemateDevice = (com.orvibo.homemate.bo.Device) serializableExtra;
		}
		// The request is asynchronous and starts before the views are bound, so connection can
		// still be null when the first tap arrives.
		getDanaleDeviceList();
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		zhengzhi = (RelativeLayout) findViewById(R.id.zhengzhi);
		shuiping = (RelativeLayout) findViewById(R.id.shuiping);
		chuizhi = (RelativeLayout) findViewById(R.id.chuizhi);
		turn_image_undown = (RelativeLayout) findViewById(R.id.turn_image_undown);

		shuiping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Success and failure both close the screen. The failure toast includes the
				// returned error code. Without the camera's connection nothing is sent.
				if (notConnected()) {
					return;
				}
				connection.setOrientation(0, channel, Orientation.HORIZONTAL,
						new DeviceResultHandler() {
					@Override
					public void onSuccess(DeviceResult result) {
						showToast("设置画面翻转成功");
						finish();
					}

					@Override
					public void onFailure(DeviceResult result, int errorCode) {
						showToast("设置画面翻转失败--错误码:" + errorCode);
						finish();
					}
				});
			}
		});
		// Same flow as the horizontal row, sending UPRIGHT.
		zhengzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (notConnected()) {
					return;
				}
				connection.setOrientation(0, channel, Orientation.UPRIGHT,
						new DeviceResultHandler() {
					@Override
					public void onSuccess(DeviceResult result) {
						showToast("设置画面翻转成功");
						finish();
					}

					@Override
					public void onFailure(DeviceResult result, int errorCode) {
						showToast("设置画面翻转失败--错误码:" + errorCode);
						finish();
					}
				});
			}
		});
		// Same flow, sending VERTICAL.
		chuizhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (notConnected()) {
					return;
				}
				connection.setOrientation(0, channel, Orientation.VERTICAL,
						new DeviceResultHandler() {
					@Override
					public void onSuccess(DeviceResult result) {
						showToast("设置画面翻转成功");
						finish();
					}

					@Override
					public void onFailure(DeviceResult result, int errorCode) {
						showToast("设置画面翻转失败--错误码:" + errorCode);
						finish();
					}
				});
			}
		});
		// Same flow, sending TURN180.
		turn_image_undown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (notConnected()) {
					return;
				}
				connection.setOrientation(0, channel, Orientation.TURN180,
						new DeviceResultHandler() {
					@Override
					public void onSuccess(DeviceResult result) {
						showToast("设置画面翻转成功");
						finish();
					}

					@Override
					public void onFailure(DeviceResult result, int errorCode) {
						showToast("设置画面翻转失败--错误码:" + errorCode);
						finish();
					}
				});
			}
		});
	}

	/** 还没有摄像头的连接时提示失败，什么也不发 */
	private boolean notConnected() {
		if (connection == null) {
			showToast("设置画面翻转失败");
		}
		// The toast is a side effect of the check, so each caller simply returns when it is true.
		return connection == null;
	}

	private void getDanaleDeviceList() {
		// The GetType.MINE list comes back through the handler below, not as a return value.
		Danale.getSession().getDeviceList(0, GetType.MINE, 1, 30,
				new PlatformResultHandler() {

					@Override
					public void onSuccess(PlatformResult result) {
						// A result that arrives after the screen started finishing is dropped, so
						// nothing is assigned to a closing activity.
						if (isFinishing()) {
							return;
						}
						GetDeviceListResult getDeviceListResult = (GetDeviceListResult) result;
						if (getDeviceListResult != null
								&& getDeviceListResult.getDeviceList() != null
								&& getDeviceListResult.getDeviceList().size() > 0) {

							for (int i = 0; i < getDeviceListResult
									.getDeviceList().size(); i++) {
								// Every matching entry overwrites the previous one: if entries 2
								// and 5 both match, entry 5's device and connection are kept.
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

					// Both failure callbacks are empty, so connection stays null and every later
					// row tap ends in the failure toast.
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
	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

}
