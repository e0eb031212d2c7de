/*
 * Shrinks an image in two passes. A bounds-only decode picks a power-of-two sample size that
 * brings the long side to 1280 or less. JPEG quality then steps down from 90 by 10 until the bytes
 * fit in 200 KB or quality reaches 10. The result goes to a new time-stamped file in the app cache
 * directory.
 */
package com.prirolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩
 */
public class BitmapUtils {

	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 200 * 1024;

	/** 压缩成 jpg（长边不超过1280，尽量小于200KB），返回新文件路径，失败返回 "" */
	public static String compressImage(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, 4000x3000: 4000 > 1280, then 2000 > 1280, then 1000 fits, so sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			out.writeTo(fos);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return file.getPath();
	}
}
