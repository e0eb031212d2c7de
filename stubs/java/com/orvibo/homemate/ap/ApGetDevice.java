// Stand-in for the hub SDK: reads the device behind the joined hotspot (the first unbound one).
package com.orvibo.homemate.ap;

import com.orvibo.homemate.data.StandInState;

public abstract class ApGetDevice {

    public void getDevice(String ip) {
        StandInState.post(() -> {
            if (ip == null || StandInState.nearby.isEmpty()) {
                onConnectFail();
            } else {
                onGetDevice(new EntityDevice(StandInState.nearby.get(0).getUid()));
            }
        });
    }

    protected abstract void onGetDevice(EntityDevice entityDevice);

    public abstract void onConnectFail();

    public abstract void onSendFail();

    public abstract void onTimeout();
}
