// Stand-in for the camera SDK: image orientations.
package com.danale.video.sdk.device.constant;

public enum Orientation {
    HORIZONTAL, UPRIGHT, VERTICAL, TURN180
}
