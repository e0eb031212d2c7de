/*
 * Forwards to RequsetUtil's JSON post, reordering the arguments from (json, callback, url).
 */
package com.prirolix.util;

import okhttp3.Callback;

/**
 * 商城接口请求
 */
public class MyRequestUtil {

	/** 提交 json（回调在子线程） */
	public static void RequestByPost(String json, Callback callback, String url) {
		RequsetUtil.requsetBypost(json, url, callback);
	}
}
