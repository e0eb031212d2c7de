/*
 * Sends GET and POST requests through RequestUtil.requestOnSession and hands each result to one
 * HttpListener, tagged with the integer the caller passed so one listener can tell several
 * requests apart. postHttpResponse and getHttpResponse can show a loading dialog first, and both
 * route their callbacks through disposeResponse, which closes the dialog and passes on the body,
 * or null on failure. request shows no dialog and calls the listener directly. The fields type,
 * url and httpUrl hold values from the most recent call and are overwritten by each new request on
 * the same instance.
 */
package com.prirolix.elinker.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prirolix.util.MD5Util;
import com.prirolix.util.Util;

/**
 * 请求网络的执行者
 */
public class C2BHttpRequest {

	private final static String TAG = "MusicRead.C2BHttpRequest";

	public final static int NETWORK_SUCCESS = 101;
	public final static int NETWORK_FAIL = 102;

	public static int RES_OK = 1;
	public static int RES_ERROR = 2;
	public static int RES_OUT = 3;

	/**
	 * Overwritten by each post or get call; the callbacks report the final type parameter they
	 * captured, so overlapping requests still get their own id.
	 */
	private int type;
	private Activity context;
	private HttpListener listener;
	private boolean isShow = true;
	private String url = "";
	/** 最近一次 request 使用的完整URL */
	String httpUrl;

	public C2BHttpRequest(Activity context, HttpListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Leaves context null, so getHttpResponse shows no loading dialog.
	 */
	public C2BHttpRequest(HttpListener listener) {
		super();
		this.listener = listener;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * A null user_id counts as an empty string; the MD5 input is user_id + name + the fixed salt,
	 * so user_id null with name "abc" hashes "abc" followed by the salt.
	 */
	public String getKey(String user_id, String name) {
		String mKey = "YOUR_KEY_SALT";
		String siteId = "";
		if (user_id != null) {
			siteId = user_id;
		}
		String temp = siteId + name + mKey;
		return MD5Util.MD5Encode(temp);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            路径
	 * @param params
	 *            参数
	 * @param type
	 *            请求的标识
	 */
	public void postHttpResponse(String url, RequestParams params, final int type) {
		Log.d("Http", url);
		this.type = type;
		if (isShow) {
			Util.showLoadDialog(context, "请求中,请稍候...");
		}
		RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("Http", responseInfo.result);
				disposeResponse(NETWORK_SUCCESS, responseInfo.result, type);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("Http", error.getMessage());

				disposeResponse(NETWORK_FAIL, null, type);

			}
		});
	}

	/**
	 * get 请求
	 * 
	 * @param url
	 * @param type
	 *            请求的标识
	 */
	public void getHttpResponse(String url, final int type) {
		this.url = url;
		this.type = type;
		// The dialog needs a live Activity; the try keeps a failure to show it from stopping the
		// request.
		if (isShow && context != null && !context.isDestroyed()) {
			try {
				Util.showLoadDialog(context, "请求中,请稍候...");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		RequestUtil.requestOnSession(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				disposeResponse(NETWORK_SUCCESS, responseInfo.result, type);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				disposeResponse(NETWORK_FAIL, null, type);
			}
		});
	}

	/**
	 * @param httpCode
	 *            请求后对应的接口状态
	 * @param string
	 *            请求的内容（可能包括msg和data的拼串 ）
	 * @param type
	 *            请求的标识
	 */
	private void disposeResponse(int httpCode, String string, int type) {
		// The dialog is dismissed before the listener runs, on every outcome.
		Util.dismissLoadDialog();
		switch (httpCode) {
		case NETWORK_FAIL:
			listener.OnResponse(null, type);
			break;
		case 103:
			listener.OnResponse(null, type);
			break;
		case NETWORK_SUCCESS:
			// A success with a null body reaches the listener as null, the same value a network
			// failure gives.
			if (string != null) {
				listener.OnResponse(string, type);
			} else {
				listener.OnResponse(null, type);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 网络请求类（post）
	 * 
	 * @param url
	 *            请求的URL
	 * @param params
	 *            请求的参数
	 * @param reqId
	 *            请求的标识
	 */
	public void request(String url, String params, final int reqId) {
		// TextUtils.isEmpty treats null and "" alike, so the URL is used unchanged; otherwise
		// "a.do" with "id=5" becomes "a.do?id=5".
		if (TextUtils.isEmpty(params)) {
			httpUrl = url;
		} else {
			httpUrl = url + "?" + params;
		}

		// The parameters travel in the URL and no body is sent.
		RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, httpUrl, null, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				listener.OnResponse(null, reqId);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				listener.OnResponse(responseInfo.result, reqId);
			}
		});
	}
}
