// Stand-in for the hub SDK: the local gateway table (hubs and Wi-Fi devices, by uid).
package com.orvibo.homemate.dao;

import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.Gateway;
import com.orvibo.homemate.data.StandInState;

public class GatewayDao {
    private static final GatewayDao INSTANCE = new GatewayDao();

    public static GatewayDao getInstance() {
        return INSTANCE;
    }

    public Gateway selGatewayByUid(String uid) {
        Device d = StandInState.device(uid);
        return d == null ? null : new Gateway(d.getDeviceName(), uid, "192.168.1.20", "1.0.3");
    }
}
