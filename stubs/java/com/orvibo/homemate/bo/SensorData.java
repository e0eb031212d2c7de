// Stand-in for the hub SDK: the readings of a CO or HCHO sensor.
package com.orvibo.homemate.bo;

public class SensorData {
    private final int coConcentration, hchoConcentration, batteryValue;

    public SensorData(int coConcentration, int hchoConcentration, int batteryValue) {
        this.coConcentration = coConcentration;
        this.hchoConcentration = hchoConcentration;
        this.batteryValue = batteryValue;
    }

    public int getCoConcentration() {
        return coConcentration;
    }

    /** 单位 0.01mg/m³ */
    public int getHchoConcentration() {
        return hchoConcentration;
    }

    public int getBatteryValue() {
        return batteryValue;
    }
}
