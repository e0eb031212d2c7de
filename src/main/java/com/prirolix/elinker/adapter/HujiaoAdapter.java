/*
 * Shows a call-order list of names and phones in a RecyclerView and reorders it while the user
 * drags. onItemMove, called by the drag callback, changes the very list the adapter was built
 * with, so the caller's list holds the new order.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.vo.HujiaoBen;

import java.util.Collections;
import java.util.List;

/**
 * 呼叫顺序列表，拖动时直接调整传入的列表
 */
public class HujiaoAdapter extends RecyclerView.Adapter<HujiaoAdapter.ViewHolder> {

	private Context mContext;
	private List<HujiaoBen.DataBean> mData;

	public HujiaoAdapter(Context context, List<HujiaoBen.DataBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hujiao, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		HujiaoBen.DataBean data = mData.get(position);
		holder.tvName.setText(data.getUserName());
		holder.tvPhone.setText(data.getMobile());
	}

	@Override
	public int getItemCount() {
		// A null list is shown as empty.
		return mData == null ? 0 : mData.size();
	}

	/** 拖动换位 */
	public void onItemMove(int from, int to) {
		if (from < to) {
			for (int i = from; i < to; i++) {
				Collections.swap(mData, i, i + 1);
			}
		} else {
			for (int i = from; i > to; i--) {
				Collections.swap(mData, i, i - 1);
			}
		}
		notifyItemMoved(from, to);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvName;
		TextView tvPhone;

		ViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.item_hujiao_name);
			tvPhone = (TextView) itemView.findViewById(R.id.item_hujiao_phone);
		}
	}
}
