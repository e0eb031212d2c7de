// Stand-in for the hub SDK: binds an unbound Wi-Fi device to the current family (fails while StandInState.bindFails).
package com.orvibo.homemate.model;

import android.content.Context;

import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.data.StandInState;

public abstract class DeviceBind {

    public void bind(Context context, String uid) {
        Device d = StandInState.device(uid);
        boolean ok = !StandInState.bindFails && d != null && StandInState.current != null
                && StandInState.nearby.remove(d);
        if (ok) StandInState.current.devices.add(d);
        int result = ok ? 0 : 1;
        StandInState.post(() -> onBindResult(uid, 0, result));
    }

    public abstract void onBindResult(String uid, long innerId, int result);
}
