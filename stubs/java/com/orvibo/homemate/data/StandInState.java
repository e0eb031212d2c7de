// Stand-in for the hub SDK: the hub cloud in memory (account, families, devices, readings, records); reset() restores the seed.
package com.orvibo.homemate.data;

import android.os.Handler;
import android.os.Looper;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.api.listener.OnInfoPushListener;
import com.orvibo.homemate.bo.Account;
import com.orvibo.homemate.bo.BaseBo;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.bo.SensorData;
import com.orvibo.homemate.bo.SensorEvent;
import com.orvibo.homemate.bo.StatusRecord;
import com.orvibo.homemate.event.BaseEvent;
import com.orvibo.homemate.model.family.FamilyInvitePushMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInState {
    /** 测试可置为 true：设备绑定一直失败 */
    public static boolean bindFails;
    /** 已登录的账号，未登录为 null */
    public static String userName;
    public static Family current;
    /** 账号所在的家庭 */
    public static final List<Family> families = new ArrayList<>();
    /** 已发出未答复的家庭邀请：邀请号 -> 家庭 */
    public static final Map<String, Family> invites = new HashMap<>();
    /** 局域网内搜到的主机 uid */
    public static final List<String> lanHubs = new ArrayList<>();
    /** 未绑定、开着热点等待配网的传感器 */
    public static final List<Device> nearby = new ArrayList<>();
    /** 读数和设置按设备 uid，记录按 deviceId */
    public static final Map<String, SensorData> sensorData = new HashMap<>();
    public static final Map<String, SensorEvent> sensorEvents = new HashMap<>();
    public static final Map<String, ArrayList<StatusRecord>> records = new HashMap<>();
    public static OnInfoPushListener pushListener;

    static {
        reset();
    }

    public static void reset() {
        bindFails = false;
        userName = null;
        current = null;
        pushListener = null;
        families.clear();
        invites.clear();
        lanHubs.clear();
        nearby.clear();
        sensorData.clear();
        sensorEvents.clear();
        records.clear();
        Family home = new Family("f01", "我的家");
        home.members.add(new BaseBo("13900000002"));
        addHub(home, "5cdad4000001", "智能主机");
        // 摄像头 uid 与摄像头云中的设备号相同
        home.devices.add(new Device("d02", "DA0000000001", "小欧摄像头", 14, "CAM-PTZ"));
        home.devices.add(sensor("d03", "accf23a00001", "甲醛监测仪", 65, 8));
        home.devices.add(sensor("d04", "accf23a00002", "CO监测仪", 66, 12));
        families.add(home);
        lanHubs.add("5cdad4000001");
        lanHubs.add("5cdad4000002");
        nearby.add(sensor("d05", "accf23a00003", "甲醛监测仪", 65, 5));
        nearby.add(new Device("d06", "DA0000000002", "小欧摄像头", 14, "CAM"));
    }

    /** 测试用：向已登记的推送监听送一条家庭邀请 */
    public static void pushFamilyInvite() {
        final Family f = new Family("f02", "亲友的家");
        f.isAdmin = 1;
        addHub(f, "5cdad4000003", "亲友主机");
        invites.put("inv01", f);
        post(() -> {
            if (pushListener != null) {
                pushListener.onInfoPush(new FamilyInvitePushMsg("13900000002邀请您加入家庭“亲友的家”", "inv01", f.getFamilyId()));
            }
        });
    }

    public static void addHub(Family f, String uid, String name) {
        f.hubUids.add(uid);
        f.devices.add(new Device("h" + uid, uid, name, 1, "HUB"));
    }

    /** Wi-Fi 传感器的 uid 即其 MAC */
    private static Device sensor(String deviceId, String uid, String name, int type, int value) {
        boolean co = type == 66;
        sensorData.put(uid, new SensorData(co ? value : 0, co ? 0 : value, 80));
        sensorEvents.put(uid, new SensorEvent(2, 5, 0));
        ArrayList<StatusRecord> list = new ArrayList<>();
        list.add(new StatusRecord("2024-05-01 12:00", co ? "CO浓度" + value + "ppm，正常" : "甲醛浓度" + value / 100f + "mg/m³，正常"));
        list.add(new StatusRecord("2024-05-01 08:00", "设备上线"));
        records.put(deviceId, list);
        return new Device(deviceId, uid, name, type, co ? "CO" : "HCHO");
    }

    public static Account account(String name) {
        return name != null && name.equals(userName) ? new Account("u" + name) : null;
    }

    public static Family family(String familyId) {
        for (Family f : families) {
            if (f.getFamilyId().equals(familyId)) return f;
        }
        return null;
    }

    /** 按 uid 或 deviceId 找设备：先找家庭里的，再找未绑定的 */
    public static Device device(String id) {
        List<Device> all = new ArrayList<>();
        for (Family f : families) all.addAll(f.devices);
        all.addAll(nearby);
        for (Device d : all) {
            if (d.getUid().equals(id) || d.getDeviceId().equals(id)) return d;
        }
        return null;
    }

    public static boolean hubBound(String uid) {
        for (Family f : families) {
            if (f.hubUids.contains(uid)) return true;
        }
        return false;
    }

    /** 回调都在主线程 */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void reply(BaseResultListener l, boolean ok) {
        post(() -> l.onResultReturn(new BaseEvent(ok ? 0 : 1)));
    }

    public static void reply(BaseResultListener.DataListener l, boolean ok, Object data) {
        post(() -> l.onResultReturn(new BaseEvent(ok ? 0 : 1), data));
    }
}
