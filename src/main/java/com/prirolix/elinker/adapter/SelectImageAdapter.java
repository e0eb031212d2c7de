/*
 * Shows an array of drawable resource ids as icons. Each item is a plain ImageView that fills the
 * width at 120 pixels tall, with the icon centred and scaled down only when too large.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 可选图标列表
 */
public class SelectImageAdapter extends BaseAdapter {

	private Context context;
	private int[] paths;

	public SelectImageAdapter(Context context, int[] paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		// A null array is shown as empty.
		return paths == null ? 0 : paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is an ImageView this adapter made earlier, so it is cast and
		// reused, and only its image changes.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(-1, 120));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		imageView.setImageResource(paths[position]);
		return imageView;
	}
}
