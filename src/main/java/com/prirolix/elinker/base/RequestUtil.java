/*
 * Sends HTTP requests through one shared xUtils HttpUtils instance, passing the method, URL,
 * parameters and callback straight through; results arrive in the callback.
 */
package com.prirolix.elinker.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * xUtils 网络请求（回调在主线程）
 */
public class RequestUtil {

	private static final HttpUtils httpUtils = new HttpUtils();

	public static void requestOnSession(HttpMethod method, String url, RequestParams params,
										RequestCallBack<String> callBack) {
		httpUtils.send(method, url, params, callBack);
	}
}
