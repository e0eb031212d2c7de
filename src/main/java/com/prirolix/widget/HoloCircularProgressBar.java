/*
 * Custom View that draws a background ring, a progress arc over it starting at the top and running
 * clockwise, and an optional centered label. setProgress clamps its value to 0..1 and
 * setThumbStrokeText stores the label. Both call invalidate, so onDraw repaints with the new
 * state.
 */
package com.prirolix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示文字（积分等级）
 */
public class HoloCircularProgressBar extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;
	private String thumbText;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		// Stroke widths and text size are given in dp and scaled by density: 10 dp at density 2
		// gives a 20 px stroke.
		ringPaint.setStrokeWidth(10 * density);
		ringPaint.setColor(Color.parseColor("#E0E0E0"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(10 * density);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.parseColor("#FF8800"));
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#FF8800"));
	}

	/** 进度 0~1 */
	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Out-of-range input is clamped: 1.4 becomes 1 and -0.2 becomes 0, so the arc never
		// exceeds a full circle.
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	/** 圆环中间的文字 */
	public void setThumbStrokeText(String text) {
		thumbText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by half the stroke width, because the stroke is centered on the path
		// and must stay inside the square. For example, a 300x200 view with a 20 px stroke gets a
		// 200 px square at left 50, and the oval spans 60..240 horizontally and 10..190
		// vertically.
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// Start angle -90 is twelve o'clock and the sweep is 360 times progress, so 0.25 draws a
		// quarter arc ending at three o'clock.
		canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
		if (thumbText != null) {
			// ascent is negative and descent is positive, so subtracting their half-sum moves the
			// baseline down and centers the glyphs vertically on the view's middle.
			canvas.drawText(thumbText, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
