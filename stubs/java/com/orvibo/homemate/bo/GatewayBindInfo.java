// Stand-in for the hub SDK: a hub found on the LAN; toString() gives its JSON.
package com.orvibo.homemate.bo;

import com.google.gson.Gson;

public class GatewayBindInfo {
    private final String uid;

    public GatewayBindInfo(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
