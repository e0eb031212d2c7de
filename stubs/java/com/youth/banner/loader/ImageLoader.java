// Replacement for the banner library (com.youth.banner): 图片加载器，由使用者实现 displayImage
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	public abstract void displayImage(Context context, Object path, ImageView imageView);

	/**
	 * This stub sets CENTER_CROP on each new view, unlike the banner library's ImageLoader, whose
	 * createImageView returns a plain ImageView.
	 */
	public ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
