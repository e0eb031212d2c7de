/*
 * Reports whether a string is a non-null http or https URL.
 */
package com.prirolix.util;

/**
 * 链接判断
 */
public class URLUtil {

	/** 是否 http/https 链接 */
	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}
