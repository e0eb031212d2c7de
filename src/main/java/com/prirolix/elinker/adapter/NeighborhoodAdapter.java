/*
 * Lists neighbourhood posts, and each row takes its author name, text, date and photo from the
 * entry's master record. Rows are recycled, and the head image is loaded with Glide from the image
 * server by photo file name.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirolix.elinker.R;
import com.prirolix.elinker.model.Neighborhood;
import com.prirolix.elinker.view.CircleImageView;

import java.util.List;

/**
 * 邻里圈动态列表
 */
public class NeighborhoodAdapter extends BaseAdapter {

	private Context context;
	private List<Neighborhood.DataBean> list;

	public NeighborhoodAdapter(Context context, List<Neighborhood.DataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.neighborhood_item, null);
		}
		Neighborhood.MasterBean master = list.get(position).getMaster();
		((TextView) convertView.findViewById(R.id.tv_name)).setText(master.getUSERNAME());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(master.getCONTENTINFO());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(master.getCREDATE());
		// The image is loaded on every bind so Glide replaces whatever a recycled row still shows;
		// the URL is built from the photo value as it stands, and a failed load shows
		// R.drawable.head.
		Glide.with(context).load("http://203.0.113.10:8080/images/" + master.getPHOTO()).error(R.drawable.head)
				.into((CircleImageView) convertView.findViewById(R.id.civ_head));
		return convertView;
	}
}
