// Stand-in for the hub SDK: the settings of a CO or HCHO sensor.
package com.orvibo.homemate.bo;

public class SensorEvent {
    private int alarmLevel, brightness, muteStatus;

    public SensorEvent(int alarmLevel, int brightness, int muteStatus) {
        this.alarmLevel = alarmLevel;
        this.brightness = brightness;
        this.muteStatus = muteStatus;
    }

    /** 1 办公，2 健康，3 孕婴 */
    public int getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    /** 0..15 */
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }
}
