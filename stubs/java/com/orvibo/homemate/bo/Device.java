// Stand-in for the hub SDK: a device of a family.
package com.orvibo.homemate.bo;

import java.io.Serializable;

public class Device implements Serializable {
    private final String deviceId, uid, model;
    private String deviceName;
    private final int deviceType;

    public Device(String deviceId, String uid, String deviceName, int deviceType, String model) {
        this.deviceId = deviceId;
        this.uid = uid;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.model = model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    /** 替身的设备不分房间，没有红外设备和扩展地址 */
    public String getRoomId() {
        return null;
    }

    public String getIrDeviceId() {
        return null;
    }

    public String getExtAddr() {
        return null;
    }
}
