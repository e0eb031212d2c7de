// Stand-in for the hub SDK: asks the hub cloud whether hubs are bound.
package com.orvibo.homemate.model.gateway.bindstatus;

import android.content.Context;

import com.orvibo.homemate.data.StandInState;

import java.util.ArrayList;
import java.util.List;

public class QueryHubBindStatus {
    private OnQueryHubBindStatusListener listener;

    public QueryHubBindStatus(Context context) {
    }

    public void setOnQueryHubBindStatusListener(OnQueryHubBindStatusListener listener) {
        this.listener = listener;
    }

    public void queryHubBindStatus(List<String> uids) {
        List<HubBindStatus> list = new ArrayList<>();
        for (String uid : uids) list.add(new HubBindStatus(StandInState.hubBound(uid) ? 1 : 0));
        StandInState.post(() -> listener.onQueryHubBindStatus(0, list));
    }

    public interface OnQueryHubBindStatusListener {
        void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatusList);
    }
}
