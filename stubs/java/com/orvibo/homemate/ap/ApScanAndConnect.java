// Stand-in for the hub SDK: finds the hotspot of an unbound device and "joins" it (the phone's Wi-Fi is left as it is).
package com.orvibo.homemate.ap;

import android.content.Context;

import com.orvibo.homemate.data.StandInState;

public abstract class ApScanAndConnect {
    /** 手机原来所在的 Wi-Fi，设备扫描时能看到 */
    static String nearSsid;
    private final Context context;
    private final String ssid;

    public ApScanAndConnect(Context context, String ssid) {
        this.context = context;
        this.ssid = ssid;
    }

    public void start() {
        nearSsid = new ApWifiHelper(context).getSSID();
        StandInState.post(() -> {
            onStartScan();
            if (StandInState.nearby.isEmpty()) {
                onScanEmpty();
                return;
            }
            onStartConnect(ssid);
            onConnected(ssid, "192.168.4.1");
        });
    }

    public abstract void onStartScan();

    public abstract void onTimeout();

    public abstract void onStartConnect(String ssid);

    public abstract void onScanEmpty();

    public abstract void onConnected(String ssid, String ip);
}
