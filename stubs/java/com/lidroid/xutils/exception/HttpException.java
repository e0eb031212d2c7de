// Replacement for xUtils 2 (com.lidroid.xutils): 请求失败
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
