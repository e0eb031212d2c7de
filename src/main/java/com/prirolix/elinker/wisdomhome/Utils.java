package com.prirolix.elinker.wisdomhome;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：智能家居页面的小工具
 */
public class Utils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
