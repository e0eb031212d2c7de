// Replacement for the banner library (com.youth.banner): 轮播图，按间隔依次显示图片，点击回调当前位置
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	private ImageLoader imageLoader;
	private int delayTime = 2000;
	private OnBannerListener listener;
	private final List<Object> images = new ArrayList<>();
	private int bannerStyle;
	private int current;
	private ImageView imageView;
	private LinearLayout indicator;

	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			show((current + 1) % images.size());
			postDelayed(this, delayTime);
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	public Banner setImages(List<?> imageUrls) {
		images.clear();
		images.addAll(imageUrls);
		return this;
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	/** 只有默认的直接切换 */
	public Banner setBannerAnimation(Transformer transformer) {
		return this;
	}

	public Banner start() {
		removeCallbacks(task);
		removeAllViews();
		// The banner is a single ImageView whose picture is swapped on each tick, so unlike the
		// library's ViewPager-based banner it offers no swiping and no page transition.
		imageView = imageLoader.createImageView(getContext());
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.OnBannerClick(current);
			}
		});
		addView(imageView, new LayoutParams(-1, -1));
		indicator = null;
		// Only the circle style draws an indicator here; the library's other styles, such as the
		// number or title indicators, draw nothing in this stub.
		if (bannerStyle == BannerConfig.CIRCLE_INDICATOR && images.size() > 1) {
			indicator = new LinearLayout(getContext());
			int size = (int) (8 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < images.size(); i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(size / 2, size, size / 2, size);
				indicator.addView(new View(getContext()), lp);
			}
			addView(indicator, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		if (images.isEmpty()) return this;
		show(0);
		if (images.size() > 1) postDelayed(task, delayTime);
		return this;
	}

	private void show(int position) {
		current = position;
		imageLoader.displayImage(getContext(), images.get(position), imageView);
		if (indicator == null) return;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(task);
		if (imageView != null && images.size() > 1) postDelayed(task, delayTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(task);
		super.onDetachedFromWindow();
	}
}
