// Stand-in for the hub SDK: gets a camera cloud token for the logged-in account and opens the camera session.
package com.orvibo.homemate.camera.danale;

import android.content.Context;

import com.danale.video.sdk.Danale;
import com.orvibo.homemate.data.StandInState;

public class DanaleLoginBiz {
    private final LoginDanaleCallBack callBack;

    public DanaleLoginBiz(LoginDanaleCallBack callBack, Context context) {
        this.callBack = callBack;
    }

    public void getDanaleAccessToken() {
        if (StandInState.userName == null) {
            StandInState.post(callBack::getTokenFail);
            return;
        }
        Danale.login("token-" + StandInState.userName);
        StandInState.post(callBack::loginDanaleSuccess);
    }
}
