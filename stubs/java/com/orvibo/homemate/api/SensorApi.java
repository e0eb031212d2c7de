// Stand-in for the hub SDK: the status history of a sensor.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.StatusRecord;
import com.orvibo.homemate.data.StandInState;
import com.orvibo.homemate.event.BaseEvent;

import java.util.ArrayList;

public class SensorApi {

    /** 回传最新的 count 条记录，datas[0] 为 ArrayList<StatusRecord> */
    public static void getRecordStatus(String uid, String familyId, String deviceId, int start, int end, int count,
                                       BaseResultListener.DataListListener listener) {
        ArrayList<StatusRecord> all = StandInState.records.get(deviceId);
        ArrayList<StatusRecord> list = new ArrayList<>();
        if (all != null) list.addAll(all.subList(0, Math.min(count, all.size())));
        StandInState.post(() -> listener.onResultReturn(new BaseEvent(0), new Object[]{list}));
    }
}
