/*
 * Runs DowLoadUtil.download on a new thread into the given name at the storage root. The broadcast
 * goes through LocalBroadcastManager, so only receivers registered there in this process get it.
 * Nothing is sent on failure.
 */
package com.prirolix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

/**
 * 下载安装包到存储卡，完成后发应用内的 DOWNLOADFILE 广播（extra updateFile 为文件路径）
 */
public class DownloadUtils {

	private Context mContext;

	public DownloadUtils(Context context) {
		mContext = context;
	}

	public void downloadAPK(final String url, final String name) {
		new Thread() {
			@Override
			public void run() {
				File file = DowLoadUtil.download(url, new File(Environment.getExternalStorageDirectory(), name));
				if (file != null) {
					Intent intent = new Intent("DOWNLOADFILE");
					intent.putExtra("updateFile", file.getAbsolutePath());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
			}
		}.start();
	}
}
