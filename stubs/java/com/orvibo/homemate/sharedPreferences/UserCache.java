// Stand-in for the hub SDK: the cached login of the account.
package com.orvibo.homemate.sharedPreferences;

import android.content.Context;

import com.orvibo.homemate.data.StandInState;

public class UserCache {

    /** 替身的登录状态只看已登录账号，这里无需记录 */
    public static void setLoginStatus(Context context, String userName, int status) {
    }

    public static String getCurrentUserName(Context context) {
        return StandInState.userName;
    }
}
