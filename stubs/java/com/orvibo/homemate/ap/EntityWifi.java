// Stand-in for the hub SDK: a network the device scanned.
package com.orvibo.homemate.ap;

public class EntityWifi {
    private final String ssid;

    public EntityWifi(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
