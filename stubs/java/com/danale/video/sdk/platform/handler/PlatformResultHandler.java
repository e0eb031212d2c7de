// Stand-in for the camera SDK: callbacks of a camera cloud request.
package com.danale.video.sdk.platform.handler;

import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;

public interface PlatformResultHandler {
    void onSuccess(PlatformResult result);

    void onOtherFailure(PlatformResult result, HttpException e);

    void onCommandExecFailure(PlatformResult result, int errorCode);
}
