// Stand-in for the camera SDK: the result of a camera command.
package com.danale.video.sdk.device.result;

public class DeviceResult {
}
