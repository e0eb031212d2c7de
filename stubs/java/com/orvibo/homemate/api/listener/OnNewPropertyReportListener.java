// Stand-in for the hub SDK: listener of device property reports.
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.DeviceStatus;
import com.orvibo.homemate.bo.PayloadData;

public interface OnNewPropertyReportListener {
    void onNewPropertyReport(Device device, DeviceStatus status, PayloadData payload);
}
