// Replacement for xUtils 2 (com.lidroid.xutils): 请求结果
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
