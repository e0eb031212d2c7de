// Stand-in for the hub SDK: the server link (up while an account is logged in).
package com.orvibo.homemate.socket;

import com.orvibo.homemate.data.StandInState;

public class MinaSocket {

    public static boolean isServerConnected() {
        return StandInState.userName != null;
    }
}
