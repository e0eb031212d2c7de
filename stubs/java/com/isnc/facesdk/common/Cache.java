// Stand-in for the SuperID face sign-in SDK (com.isnc.facesdk): SDK 的本地缓存
package com.isnc.facesdk.common;

import android.content.Context;

public class Cache {

	private static final String NAME = "superid_cache";

	public static String getCached(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setCached(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
