/*
 * ImageView that clips its drawing to a circle centred in the view.
 */
package com.prirolix.elinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class CircleImageView extends ImageView {

	private final Path path = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		path.reset();
		// The radius is half the shorter side, so a 100x80 view gets radius 40 centred at (50,
		// 40); save and restore keep the clip to this one draw.
		path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
