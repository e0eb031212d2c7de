// Stand-in for the hub SDK: CO/HCHO sensor settings (light, mode, buzzer), found by deviceId.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.SensorEvent;
import com.orvibo.homemate.data.StandInState;

import java.util.function.Consumer;

public class CoFormalinApi {

    public void setLight(String uid, String userName, String deviceId, int light, int i, BaseResultListener.DataListener listener) {
        change(deviceId, listener, e -> e.setBrightness(light));
    }

    public void setArmLevel(String userName, String uid, String deviceId, int level, int i, BaseResultListener.DataListener listener) {
        change(deviceId, listener, e -> e.setAlarmLevel(level));
    }

    public void setAlarmMute(String userName, String uid, String deviceId, int mute, int i, BaseResultListener.DataListener listener) {
        change(deviceId, listener, e -> e.setMuteStatus(mute));
    }

    private void change(String deviceId, BaseResultListener.DataListener listener, Consumer<SensorEvent> c) {
        Device d = StandInState.device(deviceId);
        SensorEvent e = d == null ? null : StandInState.sensorEvents.get(d.getUid());
        if (e != null) c.accept(e);
        StandInState.reply(listener, e != null, e);
    }
}
