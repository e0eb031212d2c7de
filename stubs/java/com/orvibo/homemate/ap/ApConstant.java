// Stand-in for the hub SDK: constants of the device hotspot setup.
package com.orvibo.homemate.ap;

public class ApConstant {
    /** 待配网设备热点的名称 */
    public static final String AP_OTHER_DEFAULT_SSID = "Sensor_AP";
}
