// Stand-in for the hub SDK: server reconnection (the stand-in link never drops, so nothing to do).
package com.orvibo.homemate.core.reconnect;

public class Reconnect {
    private static final Reconnect INSTANCE = new Reconnect();

    public static Reconnect getInstance() {
        return INSTANCE;
    }

    public void reconnect(ReconnectAction action) {
    }
}
