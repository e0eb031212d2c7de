/*
 * Reads this app's versionCode from its own PackageInfo, asking for no extra flags.
 */
package com.prirolix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class CommUtil {

	/** 当前版本号（versionCode），取不到为 0 */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
