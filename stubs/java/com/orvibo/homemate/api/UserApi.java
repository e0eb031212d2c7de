// Stand-in for the hub SDK: account login against the in-memory hub cloud.
package com.orvibo.homemate.api;

import android.text.TextUtils;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.data.StandInState;

public class UserApi {

    /** 非空的账号密码都能登录；记住账号，进入其第一个家庭 */
    public static void login(String userName, String password, BaseResultListener listener) {
        boolean ok = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
        if (ok) {
            StandInState.userName = userName;
            if (StandInState.current == null) StandInState.current = StandInState.families.get(0);
        }
        StandInState.reply(listener, ok);
    }
}
