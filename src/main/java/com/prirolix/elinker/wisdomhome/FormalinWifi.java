/*
 * Wi-Fi setup and binding flow for a device joined through its access point. The ApConfig built in
 * initApConfig waits for a scanned network whose SSID equals oldSSID, sends that SSID and wifiPass
 * to the device, then moves the phone back to its former network and posts message 6 ten seconds
 * later. The handler turns message 6 into startBind, and also counts countdownTime and connectTime
 * down once per second. startBind unbinds the device by MAC, binds it once the unbind succeeds,
 * retries either step every two seconds while countdownTime is still positive, and broadcasts the
 * outcome under action CONNECTIONG. Flags isUnbindSuccess and isBindSuccess make each step act on
 * its first success only.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.ap.ApConfig;
import com.orvibo.homemate.ap.ApGetDevice;
import com.orvibo.homemate.ap.ApScanAndConnect;
import com.orvibo.homemate.ap.ApWifiHelper;
import com.orvibo.homemate.ap.EntityDevice;
import com.orvibo.homemate.ap.EntitySetWifiResult;
import com.orvibo.homemate.ap.EntityWifi;
import com.orvibo.homemate.model.DeviceBind;
import com.orvibo.homemate.model.DeviceUnbind;
import com.orvibo.homemate.sharedPreferences.UserCache;
import com.orvibo.homemate.util.MyLogger;

public class FormalinWifi extends Activity{
    private ApConfig apConfig;
    private ApGetDevice apGetDevice;
    private ApScanAndConnect apScanAndConnect;
    private DeviceBind deviceBind;
    private boolean canStart = false;
    private EntityWifi entityWifi;
    private Button btn;
    /**
     * Public so the device to bind can be set from outside; startBind does nothing while it is
     * null.
     */
    public EntityDevice entityDevice;
    /**
     * -1 means no saved network id, so onSetWifi reconnects by SSID and password instead.
     */
    private int oldNetworkId = -1;
    private boolean isUnbindSuccess = false;
    private boolean isBindSuccess = false;

    private static final int COUNTDOWN = 1;
    private static final int CONNECT = 2;

    private String oldSSID;
    /**
     * Retry budget in one-second ticks for unbind and bind; both retry paths stop once it is no
     * longer above 0.
     */
    private int countdownTime = 60;
    private int connectTime = 20;
    /**
     * Created on the thread that builds the activity, so its messages and the posted retry
     * Runnables run on that thread's looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            MyLogger.jLog().d("what=" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    // Post-decrement compares before counting down: from 60 the message reposts 60
                    // times and stops with the value at -1, about 60 seconds in all.
                    if (countdownTime-- > 0) {
                        handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                    }
                    break;
                case CONNECT:
                    if (connectTime-- > 0) {
                        handler.sendEmptyMessageDelayed(CONNECT, 1000);
                    }
                    break;
                // Posted by onSetWifi ten seconds after the device accepted the Wi-Fi settings.
                case 6:
                    startBind();
                    break;
            }
        }
    };
    TextView wifi_config;
    EditText wifi_name;
    EditText device_psw;
    RelativeLayout device_name_confirm;
    RelativeLayout rl_hide;
    RelativeLayout rl_show;
    String wifiPass;
    private void initApConfig(){
        apConfig = new ApConfig() {
            @Override
            public void onTimeout() {
                MyLogger.jLog().d();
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
            protected void onScanWifi(EntityWifi entityWifi) {
                MyLogger.jLog().d();
                String ssid = entityWifi.getSsid();
                // Scan results for other SSIDs are ignored; the match is kept so onSetWifi can
                // read its security type later.
                if (!TextUtils.isEmpty(ssid) && ssid.equals(oldSSID)) {
                    FormalinWifi.this.entityWifi = entityWifi;
                    apConfig.setWifi(oldSSID, wifiPass);
                }
            }

            @Override
            protected void onSetWifi(EntitySetWifiResult result) {
                MyLogger.jLog().d(result.getResult());
                // A result of 0 is treated as success; any other value only shows a toast, and no
                // bind is scheduled.
                if (result.getResult() == 0) {
                    ApWifiHelper wifiHelper = new ApWifiHelper(App.getContext());
                    // A saved network id is preferred; otherwise the phone joins oldSSID with
                    // wifiPass and the security type read from the scanned entry.
                    if (oldNetworkId != -1) {
                        wifiHelper.connectWifi(oldNetworkId);
                    } else {
                        String ssid = entityWifi.getSsid();
                        String capabilities = wifiHelper.getSecurityType(entityWifi);
                        wifiHelper.connectWifi(oldSSID, wifiPass, capabilities);
                    }
                    // The ten-second delay before binding starts is set here.
                    handler.sendEmptyMessageDelayed(6, 10000);
                } else {
                    Toast.makeText(FormalinWifi.this.getApplicationContext(), "connet internet wifi fail,please connet by yourself", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Broadcast action for both outcomes; receivers tell them apart by the "message" extra,
     * "success" or "fail".
     */
    public static  String CONNECTIONG = "success";
    private void startBind() {
        // Both flags are cleared so callbacks from this run are acted on; once a flag is set,
        // later callbacks of that kind are ignored.
        isUnbindSuccess = false;
        isBindSuccess = false;
        // Starts the countdown that limits the retries below.
        handler.sendEmptyMessage(COUNTDOWN);
        deviceBind = new DeviceBind() {

            @Override
            public void onBindResult(final String uid,long time,int results) {
                MyLogger.jLog().d("bind result=" + results);
                if (!isBindSuccess) {
                    // results 0 counts as a bound device; the login status for the current user
                    // name is set to 0 before the success broadcast.
                    if (results == 0) {
                        isBindSuccess = true;
                        UserCache.setLoginStatus(FormalinWifi.this.getApplicationContext(), UserCache.getCurrentUserName(FormalinWifi.this.getApplicationContext()), 0);
                        Intent intent = new Intent(CONNECTIONG);
                        intent.putExtra("message", "success");
                        sendBroadcast(intent);
                    } else if (countdownTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bind(App.getContext(),uid);
                            }
                        }, 2000);
                    } else {
                        // Reached only after the countdown ran out, so the failure is reported
                        // once the retries are spent.
                        Intent intent = new Intent(CONNECTIONG);
                        intent.putExtra("message", "fail");
                        sendBroadcast(intent);
                    }
                }
            }
        };
        DeviceUnbind unbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(final String uid,long time,int results) {
                MyLogger.jLog().d("unbind result=" + results);
                if (!isUnbindSuccess) {
                    // A successful unbind chains directly into bind with the uid this callback
                    // received.
                    if (results == 0) {
                        isUnbindSuccess = true;
                        deviceBind.bind(App.getContext(), uid);
                        MyLogger.jLog().d("start bind");
                        // Login status 0 is written both for that uid and for the current user
                        // name.
                        UserCache.setLoginStatus(FormalinWifi.this.getApplicationContext(), uid, 0);
                        UserCache.setLoginStatus(FormalinWifi.this.getApplicationContext(), UserCache.getCurrentUserName(FormalinWifi.this.getApplicationContext()), 0);
                    } else if (countdownTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unBind(App.getContext(), uid);
                            }
                        }, 2000);
                    }
                }
            }
        };
        if (entityDevice != null) {
            // The device's MAC is the identifier given to unbind.
            unbind.unBind(App.getContext(), entityDevice.getMac());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the flow above starts only when initApConfig or startBind
        // is called.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalin_wifi);
    }
}
