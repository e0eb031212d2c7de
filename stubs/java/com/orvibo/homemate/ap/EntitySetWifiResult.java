// Stand-in for the hub SDK: the device's answer to a Wi-Fi setting (0 = ok).
package com.orvibo.homemate.ap;

public class EntitySetWifiResult {
    private final int result;

    public EntitySetWifiResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
