/*
 * A dialog whose whole content is one ProgressBar centered in a FrameLayout; the theme passed in
 * goes to Dialog unchanged, and nothing else is configured.
 */
package com.prirolix.videogo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 等待框：屏幕中间一个转圈
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		FrameLayout layout = new FrameLayout(context);
		layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);
	}
}
