// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): 操作结果回调
package com.alibaba.sdk.android.push;

public interface CommonCallback {
	void onSuccess(String response);

	void onFailed(String errorCode, String errorMessage);
}
