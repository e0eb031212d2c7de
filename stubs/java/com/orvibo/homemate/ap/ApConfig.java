// Stand-in for the hub SDK: the device's Wi-Fi scan (it sees the phone's former network) and Wi-Fi setting.
package com.orvibo.homemate.ap;

import android.text.TextUtils;

import com.orvibo.homemate.data.StandInState;

public abstract class ApConfig {

    public void scanWifi() {
        String ssid = ApScanAndConnect.nearSsid;
        StandInState.post(() -> {
            if (ssid != null) onScanWifi(new EntityWifi(ssid));
        });
    }

    public void setWifi(String ssid, String pwd) {
        int result = TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd) ? 1 : 0;
        StandInState.post(() -> onSetWifi(new EntitySetWifiResult(result)));
    }

    protected abstract void onScanWifi(EntityWifi entityWifi);

    protected abstract void onSetWifi(EntitySetWifiResult result);

    public abstract void onConnectFail();

    public abstract void onSendFail();

    public abstract void onTimeout();
}
