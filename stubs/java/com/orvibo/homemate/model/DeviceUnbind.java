// Stand-in for the hub SDK: unbinds a Wi-Fi device by MAC (its uid); it leaves its family and waits unbound.
package com.orvibo.homemate.model;

import android.content.Context;

import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.data.StandInState;

public abstract class DeviceUnbind {

    public void unBind(Context context, String mac) {
        Device d = StandInState.device(mac);
        if (d != null) {
            for (Family f : StandInState.families) f.devices.remove(d);
            if (!StandInState.nearby.contains(d)) StandInState.nearby.add(0, d);
        }
        int result = d == null ? 1 : 0;
        StandInState.post(() -> onUnbindResult(mac, 0, result));
    }

    public abstract void onUnbindResult(String uid, long innerId, int result);
}
