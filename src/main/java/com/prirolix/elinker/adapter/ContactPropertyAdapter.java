/*
 * Shows a ListView of contact entries, each row a single text line built from the entry's
 * department and telephone number, with inflated rows reused through a ViewHolder held in each
 * row's tag.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.vo.RsContact;

import java.util.List;

public class ContactPropertyAdapter extends BaseAdapter {
	private List<RsContact.Contact> list ;
	private LayoutInflater inflater;
	public ContactPropertyAdapter(Context context , List<RsContact.Contact> list) {
		this.list = list ;
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		RsContact.Contact cp = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.housing_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// The holder is stored as the tag so that later calls with this recycled view can skip
			// the lookup.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Department and number are joined by a full-width colon, and string concatenation prints
		// a null field as the text "null".
		holder.title.setText(cp.getDEPARTMENT()+"："+cp.getTEL());
		return convertView;
	}
	class ViewHolder{
		TextView title;
	}
}
