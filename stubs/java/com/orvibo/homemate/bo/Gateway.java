// Stand-in for the hub SDK: the gateway record of a hub or Wi-Fi device.
package com.orvibo.homemate.bo;

public class Gateway {
    private final String homeName, uid, localStaticIP, softwareVersion;

    public Gateway(String homeName, String uid, String localStaticIP, String softwareVersion) {
        this.homeName = homeName;
        this.uid = uid;
        this.localStaticIP = localStaticIP;
        this.softwareVersion = softwareVersion;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getUid() {
        return uid;
    }

    public String getLocalStaticIP() {
        return localStaticIP;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }
}
