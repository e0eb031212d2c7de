// Stand-in for the camera SDK: a camera of the account, with its connection.
package com.danale.video.sdk.platform.entity;

import com.danale.video.sdk.device.entity.Connection;
import com.danale.video.sdk.platform.constant.OnlineType;

public class Device {
    private final String deviceId;
    private final Connection connection = new Connection();

    public Device(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OnlineType getOnlineType() {
        return OnlineType.ONLINE;
    }

    public Connection getConnection() {
        return connection;
    }
}
