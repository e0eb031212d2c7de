/*
 * Lists rental listings, one row per entry, showing the title, the layout type with area in square
 * metres, the monthly price and the status text. Rows are recycled, so each text is set again for
 * the current position.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.vo.RsHouseLease;

import java.util.List;

/**
 * 出租房源列表
 */
public class MyHouseLeaseAdapter extends BaseAdapter {

	private Context context;
	private List<RsHouseLease.HouseLease> list;

	public MyHouseLeaseAdapter(Context context, List<RsHouseLease.HouseLease> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.house_lease_item, null);
		}
		RsHouseLease.HouseLease house = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(house.getTITLE());
		((TextView) convertView.findViewById(R.id.content)).setText(house.getHOUSETYPE() + "  " + house.getAREA() + "㎡");
		((TextView) convertView.findViewById(R.id.price)).setText(house.getPRICE() + "元/月");
		((TextView) convertView.findViewById(R.id.state)).setText(house.getSTATUS_DSC());
		return convertView;
	}
}
