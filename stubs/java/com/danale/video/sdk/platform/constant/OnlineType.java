// Stand-in for the camera SDK: a camera's online state.
package com.danale.video.sdk.platform.constant;

public enum OnlineType {
    ONLINE, OFFLINE
}
