// Stand-in for the SuperID face sign-in SDK (com.isnc.facesdk): 刷脸登录直接成功，open_id 由手机号得出
package com.isnc.facesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.isnc.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SuperID {

	/** 刷脸登录页的请求码，结果码 101 成功、102 失败 */
	public static final int REQUEST_FACE_LOGIN = 1001;

	/** 键值对拼成 JSON 串 */
	public static String formatInfo(Context context, String... keyValues) {
		JSONObject info = new JSONObject();
		try {
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				info.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	public static void faceLoginWithPhoneUid(Activity activity, String phone, String name, String userInfo, String extra) {
		if (!TextUtils.isEmpty(phone)) {
			String openId = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
			Cache.setCached(activity, "open_id", openId);
			Cache.setCached(activity, "info", userInfo);
		}
		Intent intent = new Intent(activity, FaceLoginActivity.class);
		intent.putExtra("phone", phone);
		activity.startActivityForResult(intent, REQUEST_FACE_LOGIN);
	}
}
