// Stand-in for the hub SDK: the device read over its hotspot.
package com.orvibo.homemate.ap;

public class EntityDevice {
    private final String mac;

    public EntityDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
