/*
 * Clears Glide's image caches through one shared instance. Memory is cleared on the caller's
 * thread, which Glide needs to be the main one. Disk is cleared on a new thread per call, since
 * Glide rejects disk clearing on the main thread.
 */
package com.prirolix.oss;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 的图片缓存
 */
public class GlideCacheUtil {

	private static GlideCacheUtil mInstance = new GlideCacheUtil();

	public static GlideCacheUtil getInstance() {
		return mInstance;
	}

	/** 清除内存缓存（主线程） */
	public void clearImageMemoryCache(Context context) {
		Glide.get(context).clearMemory();
	}

	/** 清除磁盘缓存（子线程） */
	public void clearImageDiskCache(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}
}
