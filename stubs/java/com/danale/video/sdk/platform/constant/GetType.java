// Stand-in for the camera SDK: which devices a list request asks for.
package com.danale.video.sdk.platform.constant;

public enum GetType {
    MINE
}
