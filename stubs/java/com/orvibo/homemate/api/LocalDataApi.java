// Stand-in for the hub SDK: the local cache reads (devices, sensor readings and settings, account).
package com.orvibo.homemate.api;

import com.orvibo.homemate.bo.Account;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.bo.SensorData;
import com.orvibo.homemate.bo.SensorEvent;
import com.orvibo.homemate.data.StandInState;

import java.util.ArrayList;
import java.util.List;

public class LocalDataApi {

    public static List<Device> getDevicesByFamily(String familyId) {
        Family f = familyId == null ? null : StandInState.family(familyId);
        return f == null ? new ArrayList<>() : new ArrayList<>(f.devices);
    }

    /** 替身的设备不分房间 */
    public static List<Device> getDevicesByRoom(String familyId, String roomId) {
        return getDevicesByFamily(familyId);
    }

    public static SensorData getSensorData(String uid) {
        return StandInState.sensorData.get(uid);
    }

    public static SensorEvent getSensorEvent(String uid) {
        return StandInState.sensorEvents.get(uid);
    }

    public static Account getAccount(String userName) {
        return StandInState.account(userName);
    }
}
