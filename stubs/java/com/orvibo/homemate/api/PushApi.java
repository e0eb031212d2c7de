// Stand-in for the hub SDK: registers the info push listener (StandInState.pushFamilyInvite delivers to it).
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.OnInfoPushListener;
import com.orvibo.homemate.data.StandInState;

public class PushApi {

    public static void infoPush(OnInfoPushListener listener) {
        StandInState.pushListener = listener;
    }
}
