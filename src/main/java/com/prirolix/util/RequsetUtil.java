/*
 * Sends requests through one shared OkHttpClient; callbacks run on OkHttp's worker threads, not
 * the main thread. The RequtCallback paths read the whole body and split the outcome on HTTP
 * status. The JSON post hands the raw okhttp Callback the response unread.
 */
package com.prirolix.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 网络请求（回调在子线程）
 */
public class RequsetUtil {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final OkHttpClient client = new OkHttpClient();

	public interface RequtCallback {
		void onResponse(String response);

		void onFailure(String msg);
	}

	/** 接口签名 FKEY */
	public static String getKey(String id, String timestamp) {
		// Hashes the id, the timestamp and a fixed suffix with MD5; a null id counts as empty.
		return MD5Util.MD5Encode((id == null ? "" : id) + timestamp + "YOUR_KEY_SALT");
	}

	/** get 请求，params 拼在地址后面（可为 null） */
	public static void requsetByget(String url, Map<String, String> params, RequtCallback callback) {
		// HttpUrl.parse returns null for a malformed URL, which makes this line throw.
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		enqueue(new Request.Builder().url(builder.build()).build(), callback);
	}

	public static void requsetBypost(String url, RequestBody body, RequtCallback callback) {
		enqueue(new Request.Builder().url(url).post(body).build(), callback);
	}

	/** 提交 json */
	public static void requsetBypost(String json, String url, Callback callback) {
		// Argument order differs from the overload above: json comes first, then url.
		client.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build()).enqueue(callback);
	}

	private static void enqueue(Request request, final RequtCallback callback) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On a network error, e.getMessage() may be null.
				callback.onFailure(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status check. A non-2xx reply reaches onFailure as
				// its code plus the server's reason phrase, such as "404 Not Found", and the body
				// is dropped.
				String body = response.body().string();
				if (response.isSuccessful()) {
					callback.onResponse(body);
				} else {
					callback.onFailure(response.code() + " " + response.message());
				}
			}
		});
	}
}
