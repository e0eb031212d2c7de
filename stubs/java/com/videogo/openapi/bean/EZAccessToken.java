// Stand-in for the EZ open camera-cloud SDK: the access token of the session.
package com.videogo.openapi.bean;

public class EZAccessToken {

    private final String accessToken = Long.toHexString(System.nanoTime());

    public String getAccessToken() {
        return accessToken;
    }
}
