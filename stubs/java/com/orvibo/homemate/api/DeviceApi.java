// Stand-in for the hub SDK: hub search, bind, rename and device delete on the in-memory hub cloud.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.api.listener.OnNewPropertyReportListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.bo.GatewayBindInfo;
import com.orvibo.homemate.data.StandInState;

import java.util.ArrayList;
import java.util.List;

public class DeviceApi {

    public static void searchGateway(boolean b, BaseResultListener.DataListener listener) {
        List<GatewayBindInfo> list = new ArrayList<>();
        for (String uid : StandInState.lanHubs) list.add(new GatewayBindInfo(uid));
        StandInState.reply(listener, true, list);
    }

    /** 替身的读数不变，不上报属性 */
    public static void devicePropertyReport(OnNewPropertyReportListener listener, boolean b) {
    }

    /** 从当前家庭删除设备；传感器删除后复位，开热点等待重新配网 */
    public static void deleteDevice(String userName, String uid, BaseResultListener listener) {
        Family f = StandInState.current;
        Device d = StandInState.device(uid);
        boolean ok = f != null && d != null && f.devices.remove(d);
        if (ok) {
            f.hubUids.remove(uid);
            if (d.getDeviceType() == 65 || d.getDeviceType() == 66) StandInState.nearby.add(0, d);
        }
        StandInState.reply(listener, ok);
    }

    public static void bindHub(String familyId, String hubUid, BaseResultListener listener) {
        Family f = StandInState.family(familyId);
        boolean ok = f != null && !StandInState.hubBound(hubUid);
        if (ok) StandInState.addHub(f, hubUid, "智能主机");
        StandInState.reply(listener, ok);
    }

    public static void modifyHubName(String userName, String uid, String name, BaseResultListener listener) {
        rename(uid, name, listener);
    }

    public static void modifyDevice(String userName, String uid, String deviceId, String name, int deviceType,
                                    String roomId, String irDeviceId, String extAddr, BaseResultListener listener) {
        rename(deviceId, name, listener);
    }

    private static void rename(String id, String name, BaseResultListener listener) {
        Device d = StandInState.device(id);
        if (d != null) d.setDeviceName(name);
        StandInState.reply(listener, d != null);
    }
}
