// Stand-in for the hub SDK: options of a reconnect (not needed by the stand-in).
package com.orvibo.homemate.core.reconnect;

import com.orvibo.homemate.model.base.RequestConfig;

public class ReconnectAction {

    public void setForceReconnect(boolean forceReconnect) {
    }

    public void setUid(String uid) {
    }

    public void setReconnectType(int reconnectType) {
    }

    public void setRequestConfig(RequestConfig requestConfig) {
    }
}
