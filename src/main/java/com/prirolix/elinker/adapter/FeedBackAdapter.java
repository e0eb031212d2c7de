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

/**
 * Lists feedback entries with memo, date, type and status.
 */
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
		RsFeedBackVO.FeedBackVO vo = list.get(position);
		Blurb blurb = null;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.feed_back_item, null);
			blurb.title = (TextView) convertView.findViewById(R.id.title);
			blurb.date = (TextView) convertView.findViewById(R.id.date);
			blurb.content = (TextView) convertView.findViewById(R.id.content);
			blurb.state = (TextView) convertView.findViewById(R.id.state);
			blurb.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(blurb);
		}else{
			blurb = (Blurb) convertView.getTag();
		}
		blurb.title.setText(vo.getMEMO());
		blurb.date.setText(vo.getCREDATE());
		blurb.type.setText(vo.getTYPE_DSC());
		// TYPE_DSC must not be null, because equals is called on it. "建议" gets fd01 with
		// feedbackbtn1, and every other type gets fd02 with feedbackbtn2. Both branches set colour
		// and background so a recycled row never keeps the previous style.
		if (vo.getTYPE_DSC().equals("建议")) {
			blurb.type.setTextColor(mContext.getResources().getColor(R.color.fd01));
			blurb.type.setBackgroundResource(R.drawable.feedbackbtn1);
		}else{
			blurb.type.setTextColor(mContext.getResources().getColor(R.color.fd02));
			blurb.type.setBackgroundResource(R.drawable.feedbackbtn2);
		}
		blurb.state.setText(vo.getSTATUS_DSC());
		return convertView;
	}
	class Blurb{
		TextView title,date,content,state,type;
	}
}
