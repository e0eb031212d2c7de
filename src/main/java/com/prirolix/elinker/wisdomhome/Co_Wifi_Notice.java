/*
 * Walks a device through access-point Wi-Fi provisioning and then binds it to the account.
 * onResume checks the phone's current network and, when allowed, scans for and joins the device's
 * AP. Once the user confirms the home network name and password, ApGetDevice queries the device at
 * the AP's IP. ApConfig then scans the networks the device sees and sends it the home SSID and
 * password, after which the phone rejoins its previous network. Ten seconds later the handler runs
 * startBind, which unbinds the device by MAC and then binds it, retrying every two seconds while
 * the countdown lasts, and broadcasts the outcome under the action held in CONNECTIONG.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class Co_Wifi_Notice extends Activity implements View.OnClickListener {
    /**
     * Handler message codes: COUNTDOWN and CONNECT each drive a one-second ticker, and the literal
     * 6 triggers startBind.
     */
    private static final int COUNTDOWN = 1;
    private static final int CONNECT = 2;

    RelativeLayout rl_hide;
    RelativeLayout rl_show;
    RelativeLayout device_name_confirm;
    TextView wifi_config;
    EditText wifi_name;
    EditText device_psw;
    String wifiPass;
    String deviceIp;
    private ApScanAndConnect apScanAndConnect;
    private ApGetDevice apGetDevice;
    private ApConfig apConfig;
    private DeviceBind deviceBind;
    /**
     * Set by startScan when provisioning may begin. apScanAndConnect is started only while this is
     * true.
     */
    private boolean canStart = false;
    private String oldSSID;// 当前连接的ssid
    /**
     * Network ID of the phone's previous Wi-Fi, kept so that onSetWifi can rejoin it directly. -1
     * means none was recorded, and the SSID with the entered password is used instead.
     */
    private int oldNetworkId = -1;
    private EntityWifi entityWifi;
    private boolean isUnbindSuccess = false;
    private boolean isBindSuccess = false;
    public EntityDevice entityDevice;
    /**
     * Broadcast action for bind results; the message extra carries success or fail.
     */
    public static String CONNECTIONG = "success";
    /**
     * Seconds left for bind and unbind retries. The COUNTDOWN ticker lowers it once a second, and
     * the retry branches stop once it is no longer above zero.
     */
    private int countdownTime = 60;
    private int connectTime = 20;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLogger.jLog().d("what=" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    // The post-decrement compares the old value: starting from 60 the ticker
                    // re-posts itself 60 times and leaves countdownTime at -1 after the last tick.
                    if (countdownTime-- > 0) {
                        handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                    }
                    break;
                case CONNECT:
                    if (connectTime-- > 0) {
                        handler.sendEmptyMessageDelayed(CONNECT, 1000);
                    }
                    break;
                // Posted ten seconds after onSetWifi reports success and the reconnect to the
                // previous network has been started.
                case 6:
                    startBind();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_wifi_notice);

        rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        device_name_confirm = (RelativeLayout) findViewById(R.id.device_name_confirm);
        wifi_config = (TextView) findViewById(R.id.wifi_config);
        wifi_name = (EditText) findViewById(R.id.wifi_name);
        device_psw = (EditText) findViewById(R.id.device_psw);
        device_name_confirm.setOnClickListener(this);
        wifi_config.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_hide.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Step1 扫描连接设备AP热点前需判断环境
        initApScanAndConnect();
        // initApScanAndConnect must run first because startScan calls apScanAndConnect.start.
        startScan();
        // oldSSID is offered as the default network name. It stays null when startScan found the
        // phone already on the device AP or could not record the network.
        wifi_name.setText(oldSSID);
    }

    private void initApScanAndConnect() {
        apScanAndConnect = new ApScanAndConnect(App.getContext(), ApConstant.AP_OTHER_DEFAULT_SSID) {

            @Override
            public void onStartScan() {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onStartConnect(String ssid) {
            }

            @Override
            public void onScanEmpty() {

            }

            @Override
            public void onConnected(String ssid, String ip) {
                // Joining the device AP reveals the Wi-Fi form and records the IP that ApGetDevice
                // will query on confirm.
                rl_hide.setVisibility(View.VISIBLE);
                MyLogger.jLog().d("ssid=" + ssid + "   ip=" + ip);
                deviceIp = ip;

            }
        };
    }

    private void initApGetDevice() {
        apGetDevice = new ApGetDevice() {
            @Override
            protected void onGetDevice(EntityDevice entityD) {
                // apConfig must already exist when the device answers; onClick creates it before
                // calling getDevice.
                entityDevice = entityD;
                MyLogger.jLog().d(entityDevice);
                // Step4 配置连接热点
                apConfig.scanWifi();
            }

            @Override
            public void onConnectFail() {
                MyLogger.jLog().d();
            }

            @Override
            public void onSendFail() {
                MyLogger.jLog().d();
            }

            @Override
            public void onTimeout() {
                MyLogger.jLog().d();
            }
        };
    }

    private void startScan() {
        ApWifiHelper apWifiHelper = new ApWifiHelper(App.getContext());
        WifiInfo wifiInfo = apWifiHelper.getWifiInfo();
        if (wifiInfo != null) {
            String ssid = apWifiHelper.getSSID();
            // Three cases. On the device AP, nothing needs saving. On another network with a live
            // server connection, its SSID and network ID are saved for later. Otherwise a forced
            // server reconnect is requested, and scanning does not start on this pass.
            if (ssid != null) {
                // 如果已经处于设备AP热点中，则不需要保存SSID等
                if (ssid.contains(ApConstant.AP_OTHER_DEFAULT_SSID)) {
                    canStart = true;
                } else if (MinaSocket.isServerConnected()) {
                    oldSSID = ssid;
                    oldNetworkId = wifiInfo.getNetworkId();
                    canStart = true;
                } else {
                    Reconnect reconnect = Reconnect.getInstance();
                    ReconnectAction reconnectAction = new ReconnectAction();
                    reconnectAction.setForceReconnect(true);
                    reconnectAction.setUid("server");
                    reconnectAction.setReconnectType(0);
                    RequestConfig requestConfig = new RequestConfig();
                    requestConfig.state = 2;
                    requestConfig.type = 0;
                    requestConfig.target = 1;
                    reconnectAction.setRequestConfig(requestConfig);
                    reconnect.reconnect(reconnectAction);
                }
            }
        }
        if (canStart) {
            apScanAndConnect.start();
        }
    }

    private void initApConfig() {
        apConfig = new ApConfig() {
            @Override
            public void onConnectFail() {
                MyLogger.jLog().d();
            }

            @Override
            public void onSendFail() {
                MyLogger.jLog().d();
            }

            @Override
            protected void onScanWifi(EntityWifi entityW) {
                MyLogger.jLog().d();
                String ssid = entityW.getSsid();
                // Only the scan entry whose SSID matches the saved network triggers setWifi. That
                // entry is kept for its security type in case the phone must later rejoin by SSID.
                if (!TextUtils.isEmpty(ssid) && ssid.equals(oldSSID)) {
                    entityWifi = entityW;
                    apConfig.setWifi(oldSSID, wifiPass);
                }
            }

            @Override
            protected void onSetWifi(EntitySetWifiResult entitySetWifiResult) {
                MyLogger.jLog().d(entitySetWifiResult.getResult());
                // A result of 0 counts as success. Any other result skips the reconnect and only
                // shows a toast.
                if (entitySetWifiResult.getResult() == 0) {
                    // Step6 恢复到之前的网络
                    ApWifiHelper apWifiHelper = new ApWifiHelper(App.getContext());
                    // Rejoining by the saved network ID needs no credentials. Without an ID, the
                    // SSID, the entered password and the security type read from the scanned entry
                    // are used.
                    if (oldNetworkId != -1) {
                        apWifiHelper.connectWifi(oldNetworkId);
                    } else {
                        entityWifi.getSsid();
                        String securityType = apWifiHelper.getSecurityType(entityWifi);
                        apWifiHelper.connectWifi(oldSSID, wifiPass, securityType);
                    }
                    // 等待连接然后进入设备绑定接口
                    handler.sendEmptyMessageDelayed(6, 10000);
                } else {
                    Toast.makeText(getApplicationContext(), "connet internet wifi fail,please connet by yourself", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTimeout() {
                MyLogger.jLog().d();
            }
        };
    }

    private void startBind() {
        // Both flags are reset so that each run accepts one success callback from unbind and one
        // from bind and ignores repeats.
        isUnbindSuccess = false;
        isBindSuccess = false;
        // Starts the countdown that bounds the retries; the retry branches below check
        // countdownTime > 0.
        handler.sendEmptyMessage(COUNTDOWN);

        deviceBind = new DeviceBind() {

            @Override
            public void onBindResult(final String uid, long innerId, int result) {
                MyLogger.jLog().d("bind result=" + result);
                if (!isBindSuccess) {
                    // 判断是否已经绑定成功，防止多次回调
                    if (result == 0) {
                        isBindSuccess = true;
                        UserCache.setLoginStatus(getApplicationContext(), UserCache.getCurrentUserName(getApplicationContext()), 0);
                        // Success is broadcast once with message success; later bind callbacks are
                        // ignored by the flag.
                        Intent intent = new Intent(CONNECTIONG);
                        intent.putExtra("message", "success");
                        sendBroadcast(intent);
                    } else {
                        // A failed bind is retried after two seconds while the countdown runs.
                        // Once the countdown has run out, the failure is broadcast instead.
                        if (countdownTime > 0) {

                            // 2秒后重新绑定
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Calls the inherited bind of this same DeviceBind, so the
                                    // retry reuses the same callback and flags.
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

        // 先解绑设备，解绑成功后再绑定
        DeviceUnbind deviceUnbind = new DeviceUnbind() {

            @Override
            public void onUnbindResult(final String uid, long innerId, int result) {
                MyLogger.jLog().d("unbind result=" + result);
                if (!isUnbindSuccess) {
                    // 判断是否解绑成功，防止多次回调
                    if (result == 0) {
                        // Binding starts only after a successful unbind and reuses the uid
                        // reported by the unbind callback.
                        isUnbindSuccess = true;
                        // Step3 开始绑定
                        deviceBind.bind(App.getContext(), uid);
                        MyLogger.jLog().d("start bind");
                        UserCache.setLoginStatus(getApplicationContext(), uid, 0);
                        UserCache.setLoginStatus(getApplicationContext(), UserCache.getCurrentUserName(getApplicationContext()), 0);
                    } else {
                        // 解绑失败，重试
                        if (countdownTime > 0) {
                            // 2秒后重新解绑
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Retries unbind with the same uid. After the countdown ends,
                                    // a failed unbind is neither retried nor broadcast.
                                    unBind(App.getContext(), uid);
                                }
                            }, 2000);
                        }
                    }
                }
            }

        };

        // The unbind-then-bind chain starts only when ApGetDevice has supplied a device, and it is
        // keyed by the device's MAC.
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
                // The field is overwritten with oldSSID, so a typed name is ignored whenever
                // startScan saved a network.
                wifi_name.setText(oldSSID);
                wifiPass = device_psw.getText().toString();
                // An empty password blocks provisioning. Otherwise ApConfig is created before the
                // device query, because onGetDevice calls apConfig.scanWifi.
                if (!TextUtils.isEmpty(wifiPass)) {
                    initApConfig();
                    initApGetDevice();
                    handler.sendEmptyMessage(CONNECT);
                    // Queries the device at the IP recorded when the AP was joined. Co_Connect
                    // opens at once, without waiting for the result.
                    apGetDevice.getDevice(deviceIp);
                    startActivity(new Intent(Co_Wifi_Notice.this, Co_Connect.class));
                } else {
                    Toast.makeText(Co_Wifi_Notice.this, "请输入WiFi密码", Toast.LENGTH_SHORT).show();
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
