// Stand-in for the camera SDK: the device kind the player expects.
package com.danale.video.sdk.platform.constant;

public enum DeviceType {
    IPC
}
