/*
 * Streams a URL to a file. download copies the body in 8 KB chunks and returns the file, or null
 * on a non-200 reply or an I/O error. updatedown runs it on a new thread into a fixed name at the
 * storage root and posts the path on EventBus from that thread. No event is posted on failure.
 */
package com.prirolix.util;

import android.content.Context;
import android.os.Environment;

import com.prirolix.elinker.vo.EventVo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后发 EventVo("event_updataapp", 文件路径)
 */
public class DowLoadUtil {

	public static void updatedown(Context context, final String url) {
		new Thread() {
			@Override
			public void run() {
				// Because the name is fixed, each update overwrites the last download.
				File file = download(url, new File(Environment.getExternalStorageDirectory(), "elinker_update.apk"));
				if (file != null) {
					EventBus.getDefault().post(new EventVo("event_updataapp", file.getAbsolutePath()));
				}
			}
		}.start();
	}

	/** 下载到文件，失败返回 null（在子线程调用） */
	static File download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
