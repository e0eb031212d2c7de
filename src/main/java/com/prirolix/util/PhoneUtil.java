/*
 * Opens the dialer with the number filled in. ACTION_DIAL needs no call permission, and a context
 * that is not an Activity needs the new-task flag.
 */
package com.prirolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话
 */
public class PhoneUtil {

	/** 打开拨号界面 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
