// Stand-in for the hub SDK: a device status in a property report.
package com.orvibo.homemate.bo;

public class DeviceStatus {
}
