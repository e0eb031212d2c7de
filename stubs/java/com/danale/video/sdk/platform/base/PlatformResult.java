// Stand-in for the camera SDK: the result of a camera cloud request.
package com.danale.video.sdk.platform.base;

public class PlatformResult {
}
