// Stand-in for the camera SDK: pan/tilt directions.
package com.danale.video.sdk.device.constant;

public enum PTZ {
    MOVE_UP, MOVE_DOWN, MOVE_LEFT, MOVE_RIGHT
}
