// Stand-in for the EZ open camera-cloud SDK: a signed-in session with a token, and logout.
package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;

public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private EZAccessToken token = new EZAccessToken();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public EZAccessToken getEZAccessToken() {
        return token;
    }

    public void logout() {
        token = new EZAccessToken();
    }
}
