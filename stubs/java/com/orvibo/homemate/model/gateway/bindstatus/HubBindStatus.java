// Stand-in for the hub SDK: the bind status of a hub (0 free, 1 bound).
package com.orvibo.homemate.model.gateway.bindstatus;

public class HubBindStatus {
    private final int bindStatus;

    public HubBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }
}
