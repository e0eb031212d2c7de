// Stand-in for the camera SDK: a failed camera cloud request.
package com.danale.video.sdk.http.exception;

public class HttpException extends Exception {
}
