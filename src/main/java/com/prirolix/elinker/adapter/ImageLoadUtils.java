/*
 * Wraps Universal-Image-Loader. initImageLoad sets up the shared loader once and pairs it with
 * memory-and-disk cache options. loadImage unpacks that pair to show a URL in an ImageView, so
 * callers must keep the returned array and pass it back unchanged.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（Universal-Image-Loader）
 */
public class ImageLoadUtils {

	/** 返回 {ImageLoader, DisplayImageOptions}，供 loadImage 使用 */
	public static Object[] initImageLoad(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so only the first call initializes it, using the
		// application context.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		return new Object[]{imageLoader, options};
	}

	public static void loadImage(Object[] imageLoadObj, String url, ImageView imageView) {
		((ImageLoader) imageLoadObj[0]).displayImage(url, imageView, (DisplayImageOptions) imageLoadObj[1]);
	}
}
