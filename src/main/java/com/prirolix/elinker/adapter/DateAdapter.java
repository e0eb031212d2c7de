/*
 * Lists date strings in a ListView, one text row per string, and reuses inflated rows through a
 * ViewHolder kept in each row's tag.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolix.elinker.R;

import java.util.List;

public class DateAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	Context context;
	private List<String> carts;
	public DateAdapter(Context context , List<String> carts) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.carts = carts;
	}
	@Override
	public int getCount() {
		return carts.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the date string, so a caller
		// wanting the text must read it from the list passed in.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sale_date_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites the text, so a recycled row never shows the date of its earlier
		// position.
		holder.date.setText(carts.get(position));
		return convertView;
	}
	class ViewHolder{
		TextView date;
	}
}
