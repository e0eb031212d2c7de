/*
 * Lists feedback entries in a ListView, showing each entry's memo, date, type and status, with the
 * type label styled according to its kind. Rows are inflated once and reused through a ViewHolder
 * held in each row's tag.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.vo.RsFeedBackVO;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
	private Context mContext ;
	private LayoutInflater inflater;
	private List<RsFeedBackVO.FeedBackVO> list;
	public FeedBackAdapter(Context context ,List<RsFeedBackVO.FeedBackVO> list) {
		this.mContext= context;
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
		// The entry is read before the view is prepared, so an out-of-range position throws before
		// any row is inflated.
		RsFeedBackVO.FeedBackVO vo = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.feed_back_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(vo.getMEMO());
		holder.date.setText(vo.getCREDATE());
		holder.type.setText(vo.getTYPE_DSC());
		// Only a type text exactly equal to "建议" (suggestion) gets the fd01 colour and the first
		// badge; every other type gets the fd02 style. Both branches set the colour and the
		// background because a recycled row keeps the style of its previous entry. A null type
		// text throws NullPointerException here.
		if (vo.getTYPE_DSC().equals("建议")) {
			holder.type.setTextColor(mContext.getResources().getColor(R.color.fd01));
			holder.type.setBackgroundResource(R.drawable.feedbackbtn1);
		}else{
			holder.type.setTextColor(mContext.getResources().getColor(R.color.fd02));
			holder.type.setBackgroundResource(R.drawable.feedbackbtn2);
		}
		holder.state.setText(vo.getSTATUS_DSC());
		return convertView;
	}
	class ViewHolder{
		TextView title,date,content,state,type;
	}
}
