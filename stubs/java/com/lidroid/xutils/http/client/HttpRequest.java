// Replacement for xUtils 2 (com.lidroid.xutils): 请求方式
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
