/*
 * JSON helpers around one shared Gson instance, plus a Map view of a JSON object built with
 * org.json.
 */
package com.prirolix.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * json 解析
 */
public class DataPaser {

	public static Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}

	/** 解析失败或为空时返回 null */
	public static <T> T json2Bean(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			// Gson also gives null for an empty string, and any parse error is caught and turned
			// into null.
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String bean2Json(Object bean) {
		return gson.toJson(bean);
	}

	/** json 对象转 Map */
	public static Map<String, Object> parseJSON2Map(String json) {
		Map<String, Object> map = new HashMap<>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Only top-level keys are read; nested objects and arrays stay as JSONObject or
				// JSONArray. Malformed text leaves the map empty.
				map.put(key, object.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
