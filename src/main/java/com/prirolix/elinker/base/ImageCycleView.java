/*
 * Holds only the click callback for a carousel, which reports the tapped position and its image
 * view.
 */
package com.prirolix.elinker.base;

import android.view.View;

/**
 * 轮播图
 */
public class ImageCycleView {

	/** 轮播图点击回调 */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
