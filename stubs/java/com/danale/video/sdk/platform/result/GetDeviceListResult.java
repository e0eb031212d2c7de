// Stand-in for the camera SDK: the account's camera list.
package com.danale.video.sdk.platform.result;

import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.entity.Device;

import java.util.List;

public class GetDeviceListResult extends PlatformResult {
    private final List<Device> deviceList;

    public GetDeviceListResult(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }
}
