// Stand-in for the camera SDK: the camera cloud session; the account holds one camera, online.
package com.danale.video.sdk;

import android.os.Handler;
import android.os.Looper;

import com.danale.video.sdk.platform.constant.GetType;
import com.danale.video.sdk.platform.entity.Device;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.danale.video.sdk.platform.result.GetDeviceListResult;

import java.util.ArrayList;
import java.util.List;

public class Danale {
    private static Danale session;

    /** 未登录为 null */
    public static Danale getSession() {
        return session;
    }

    /** 用家居主机云给的令牌登录 */
    public static void login(String accessToken) {
        session = new Danale();
    }

    public void getDeviceList(int i, GetType type, int page, int size, PlatformResultHandler handler) {
        List<Device> list = new ArrayList<>();
        list.add(new Device("DA0000000001"));
        new Handler(Looper.getMainLooper()).post(() -> handler.onSuccess(new GetDeviceListResult(list)));
    }
}
