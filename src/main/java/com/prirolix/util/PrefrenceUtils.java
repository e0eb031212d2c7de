/*
 * Stores values in the private preferences file "user", which sp opens afresh on each call. Every
 * write uses commit, which saves synchronously. put and get pick the typed accessor from the
 * runtime type of the value or the default, so a key must be read back with a default of the type
 * it was stored with.
 */
package com.prirolix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储（一个存储文件）
 */
public class PrefrenceUtils {

	private static final String FILE_NAME = "user";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveUser(String key, String value, Context context) {
		sp(context).edit().putString(key, value).commit();
	}

	/** 没有值时返回 "0" */
	public static String getStringUser(String key, Context context) {
		return sp(context).getString(key, "0");
	}

	/** 没有值时返回 "" */
	public static String getStringUser_(String key, Context context) {
		return sp(context).getString(key, "");
	}

	/** 按值的类型保存 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// Any other type, including Double or null, is stored as its String form; for example,
			// null becomes "null".
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	/** 按默认值的类型读取 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		// Here the default must be a String or null; any other type fails this cast.
		return sp.getString(key, (String) defaultObject);
	}

	/** 清空用户信息 */
	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}
