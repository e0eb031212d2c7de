// Stand-in for the hub SDK: callbacks of the camera cloud login.
package com.orvibo.homemate.camera.danale;

public interface LoginDanaleCallBack {
    void loginDanaleSuccess();

    void loginDanaleFail();

    void loginCountOut();

    void getTokenFail();
}
