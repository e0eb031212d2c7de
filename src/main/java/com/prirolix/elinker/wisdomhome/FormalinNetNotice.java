/*
 * Walks the user through moving a device from its own access-point Wi-Fi onto a home router and
 * then binding it to the account. On each resume, startScan checks the phone's current Wi-Fi: it
 * starts the AP scanner if the phone is on the device hotspot, or if the phone is on another
 * network and the server is connected, in which case that network is remembered first; otherwise
 * it only asks for a server reconnect. On confirm, a chain of callbacks runs: the device is
 * queried at the hotspot ip, then the router list is scanned, then the router credentials are
 * sent, then the phone rejoins its old network, and 10 s later startBind unbinds and rebinds the
 * device. The fields oldSSID, oldNetworkId, wifiPass, ip, entityDevice and countdownTime carry
 * state between these steps, and the result is broadcast under CONNECTIONG.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.ap.ApConfig;
import com.orvibo.homemate.ap.ApConstant;
import com.orvibo.homemate.ap.ApGetDevice;
import com.orvibo.homemate.ap.ApScanAndConnect;
import com.orvibo.homemate.ap.ApWifiHelper;
import com.orvibo.homemate.ap.EntityDevice;
import com.orvibo.homemate.ap.EntitySetWifiResult;
import com.orvibo.homemate.ap.EntityWifi;
import com.orvibo.homemate.core.reconnect.Reconnect;
import com.orvibo.homemate.core.reconnect.ReconnectAction;
import com.orvibo.homemate.model.DeviceBind;
import com.orvibo.homemate.model.DeviceUnbind;
import com.orvibo.homemate.model.base.RequestConfig;
import com.orvibo.homemate.sharedPreferences.UserCache;
import com.orvibo.homemate.socket.MinaSocket;
import com.orvibo.homemate.util.MyLogger;

public class FormalinNetNotice extends Activity implements View.OnClickListener {
	RelativeLayout device_name_confirm;
	EditText wifi_name;
	EditText device_psw;
	RelativeLayout rl_show;
	RelativeLayout rl_hide;
	TextView wifi_config;
	/**
	 * Hotspot address stored by onConnected and passed to getDevice; it stays null until the
	 * scanner reports a connection.
	 */
	String ip;
	private EntityWifi entityWifi;
	/**
	 * Recorded in startScan only when the phone is on a non-hotspot network and the server is
	 * connected; a networkId of -1 means none was recorded, so onSetWifi falls back to connecting
	 * by SSID and password.
	 */
	private String oldSSID;
	private int oldNetworkId = -1;
	public EntityDevice entityDevice;
	private boolean canStart = false;//是否启动ApScanAndConnect的标记
	private static final int COUNTDOWN = 1;// 绑定倒计时
	private static final int CONNECT = 2; // 连接倒计时
	/**
	 * For COUNTDOWN or CONNECT, each message decrements its counter and reposts itself after 1 s
	 * while the value before decrement was above 0, so countdownTime 60 reaches 0 after about 59 s
	 * and stops at -1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MyLogger.jLog().d("what=" + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			case COUNTDOWN:
				if (countdownTime-- > 0) {
					handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
				}
				break;
			case CONNECT:
				if (connectTime-- > 0) {
					handler.sendEmptyMessageDelayed(CONNECT, 1000);
				}
				break;

			// Sent by onSetWifi 10 s after the device accepted the router settings.
			case 6:
				startBind();
				break;

			}
		};
	};
	private DeviceBind deviceBind;
	private boolean isBindSuccess;
	private boolean isUnbindSuccess;
	private int countdownTime = 60;
	private ApConfig apConfig;
	private ApScanAndConnect apScanAndConnect;
	private ApGetDevice apGetDevice;
	String wifiPass;
	private int connectTime = 20;
	/**
	 * Broadcast action for the bind outcome; the "message" extra is "success" or "fail".
	 */
	public static String CONNECTIONG = "success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formalin_net_notice);

		rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		device_name_confirm = (RelativeLayout) findViewById(R.id.device_name_confirm);
		wifi_config = (TextView) findViewById(R.id.wifi_config);
		wifi_name = (EditText) findViewById(R.id.wifi_name);
		device_psw = (EditText) findViewById(R.id.device_psw);

		device_name_confirm.setOnClickListener(this);
		wifi_config.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_back2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_hide.setVisibility(View.INVISIBLE);
					}
				});
		findViewById(R.id.add_device).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						startActivity(new Intent(
								Settings.ACTION_WIFI_SETTINGS));
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new scanner is built on every resume so that startScan always has one to start.
		initApScanAndConnect();

		// 判断当前wifi是否为设备AP热点，并开始扫描连接
		startScan();
		// oldSSID is null here unless startScan recorded the current network.
		wifi_name.setText(oldSSID);
	}

	/**
	 * 初始化apScanAndConnect
	 */
	private void initApScanAndConnect() {
		// Built with the device's default hotspot SSID, the same value startScan matches against.
		apScanAndConnect = new ApScanAndConnect(App.getContext(),
				ApConstant.AP_OTHER_DEFAULT_SSID) {

			@Override
			public void onConnected(String ssid, String ip) {
				// wifi连接成功后将调用此回调。
				rl_hide.setVisibility(View.VISIBLE);
				MyLogger.jLog().d("ssid=" + ssid + "   ip=" + ip);

				FormalinNetNotice.this.ip = ip;

			}

			@Override
			public void onStartScan() {
				// 开始搜索
			}

			@Override
			public void onStartConnect(String ssid) {
				// 开始连接

			}

			@Override
			public void onTimeout() {
			}

			@Override
			public void onScanEmpty() {
				// 没扫描到消息
			}
		};
	}

	/**
	 * 初始化apGetDevice
	 */
	private void initApGetDevice() {
		apGetDevice = new ApGetDevice() {

			@Override
			public void onTimeout() {
				MyLogger.jLog().d();
			}

			@Override
			protected void onGetDevice(EntityDevice entityDevice) {
				// The stored device's MAC is what startBind unbinds; only after the device answers
				// does the router scan begin.
				FormalinNetNotice.this.entityDevice = entityDevice;
				MyLogger.jLog().d(FormalinNetNotice.this.entityDevice);
				apConfig.scanWifi();// 通知查询当前环境下所有的wifi列表
			}

			@Override
			public void onSendFail() {
				MyLogger.jLog().d();
			}

			@Override
			public void onConnectFail() {
				MyLogger.jLog().d();
			}
		};
	};

	/**
	 * 搜索附近可用的网络
	 */
	private void startScan() {

		ApWifiHelper apWifiHelper = new ApWifiHelper(App.getContext());
		WifiInfo wifiInfo = apWifiHelper.getWifiInfo();
		if (wifiInfo != null) {
			String ssid = apWifiHelper.getSSID();
			if (ssid != null) {
				// A substring match, so any SSID containing the default hotspot name counts as the
				// device.
				if (ssid.contains(ApConstant.AP_OTHER_DEFAULT_SSID)) {
					// 当前连接的是设备AP热点
					canStart = true;
				} else {
					// 服务器已连接则记录当前wifi，否则请求重连服务器
					if (MinaSocket.isServerConnected()) {
						oldSSID = ssid;
						oldNetworkId = wifiInfo.getNetworkId();
						canStart = true;
					} else {
						// Without a server connection, a forced reconnect is requested and
						// canStart is left unchanged, so the scanner is not started on this pass.
						Reconnect reconnect = Reconnect.getInstance();
						ReconnectAction action = new ReconnectAction();
						action.setForceReconnect(true);
						action.setUid("server");
						action.setReconnectType(0);
						RequestConfig requestConfig = new RequestConfig();
						requestConfig.state = 2;
						requestConfig.type = 0;
						requestConfig.target = 1;
						action.setRequestConfig(requestConfig);
						reconnect.reconnect(action);

					}

				}
			}
		}
		// canStart is never cleared here, so once set it also starts the scanner on later resumes.
		if (canStart) {
			apScanAndConnect.start();
		}
	}

	/**
	 * 初始化apConfig模块
	 */
	private void initApConfig() {
		apConfig = new ApConfig() {

			protected void onSetWifi(EntitySetWifiResult entitySetWifiResult) {
				// 连接路由器wifi
				MyLogger.jLog().d(entitySetWifiResult.getResult());
				// Result 0 is treated as success; any other value leaves the phone where it is and
				// asks the user to reconnect by hand.
				if (entitySetWifiResult.getResult() == 0) {

					ApWifiHelper apWifiHelper = new ApWifiHelper(App
							.getContext());
					// Rejoin the network the phone left; the saved id avoids needing the password
					// and security type.
					if (oldNetworkId != -1) {
						// 原网络有配置id则直接按id重连

						apWifiHelper.connectWifi(oldNetworkId);
					} else {
						// 按ssid、密码和加密方式连接原wifi
						entityWifi.getSsid();
						String securityType = apWifiHelper
								.getSecurityType(entityWifi);
						apWifiHelper.connectWifi(oldSSID, wifiPass,
								securityType);
					}
					handler.sendEmptyMessageDelayed(6, 10000);
				} else {
					Toast.makeText(getApplicationContext(),
							"connet internet wifi fail,please connet by yourself", Toast.LENGTH_SHORT)
							.show();
				}
			};

			@Override
			protected void onScanWifi(EntityWifi entityWifi) {
				MyLogger.jLog().d();
				String ssid = entityWifi.getSsid();
				// The scan reports networks one by one; only the entry whose SSID equals oldSSID
				// is kept and triggers setWifi with the typed password.
				if (!TextUtils.isEmpty(ssid) && ssid.equals(oldSSID)) {
					FormalinNetNotice.this.entityWifi = entityWifi;
					apConfig.setWifi(oldSSID, wifiPass);
				}
			}

			@Override
			public void onTimeout() {
				MyLogger.jLog().d();
			}

			@Override
			public void onSendFail() {
				MyLogger.jLog().d();
			}

			@Override
			public void onConnectFail() {
				MyLogger.jLog().d();
			}
		};
	}

	/**
	 * 开始绑定
	 */
	private void startBind() {
		// Both flags start false so that only the first successful callback acts; later results
		// with 0 are ignored.
		isUnbindSuccess = false;
		isBindSuccess = false;
		// Starts the roughly 60 s window that limits bind and unbind retries.
		handler.sendEmptyMessage(COUNTDOWN);
		deviceBind = new DeviceBind() {

			public void onBindResult(String uid, long businessId, int result) {
				MyLogger.jLog().d("bind result=" + result);
				if (!isBindSuccess) {
					if (result == 0) {
						isBindSuccess = true;

						UserCache.setLoginStatus(getApplicationContext(),
								UserCache.getCurrentUserName(getApplicationContext()), 0);
						Intent intent = new Intent(CONNECTIONG);
						intent.putExtra("message", "success");
						sendBroadcast(intent);

					} else {// 绑定失败

						// Retries every 2 s while the countdown is above 0; once it has run out, a
						// "fail" broadcast is sent instead.
						if (countdownTime > 0) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									bind(App.getContext(), uid);
								}
							}, 2000);
						} else {
							Intent intent = new Intent(CONNECTIONG);
							intent.putExtra("message", "fail");
							sendBroadcast(intent);
						}
					}
				}
			}

		};
		DeviceUnbind deviceUnbind = new DeviceUnbind() {

			@Override
			public void onUnbindResult(String uid, long businessId, int result) {
				MyLogger.jLog().d("unbind result=" + result);
				if (!isUnbindSuccess) {
					if (result == 0) {
						isUnbindSuccess = true;
						// Binding starts only after a successful unbind, using the uid from the
						// unbind callback.
						deviceBind.bind(App.getContext(), uid);
						MyLogger.jLog().d("start bind");
						UserCache.setLoginStatus(getApplicationContext(), uid,
								0);
						UserCache.setLoginStatus(getApplicationContext(),
								UserCache.getCurrentUserName(getApplicationContext()), 0);
					} else {
						// Failed unbinds retry every 2 s within the same window; after it ends, no
						// broadcast is sent from this branch.
						if (countdownTime > 0) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									unBind(App.getContext(), uid);
								}
							}, 2000);
						}
					}
				}
			}
		};
		// Without a device from onGetDevice, neither unbind nor bind runs.
		if (entityDevice != null) {
			deviceUnbind.unBind(App.getContext(), entityDevice.getMac());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_name_confirm:
			// 已在设备热点上时没有记下原网络，用输入的网络名
			if (TextUtils.isEmpty(oldSSID)) {
				oldSSID = wifi_name.getText().toString();
			}
			wifi_name.setText(oldSSID);
			// An empty password stops the flow here with a toast.
			wifiPass = device_psw.getText().toString();
			if (!TextUtils.isEmpty(wifiPass)) {
				initApConfig();
				initApGetDevice();
				// Starts the 20 s connect countdown alongside the device query.
				handler.sendEmptyMessage(CONNECT);
				// 通知查询当前AP下的设备信息
				apGetDevice.getDevice(ip);
				// FormalinConnect opens at once, while the callbacks above keep running on this
				// activity.
				Intent intent=new Intent(this,FormalinConnect.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "请输入WiFi密码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wifi_config:
			rl_hide.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
