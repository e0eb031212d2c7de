/*
 * Lists a user's remote door keys, showing each key's lock name in a recycled row; the position
 * serves as the item id.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 远程开门的钥匙
 */
public class UnLockAdapter extends BaseAdapter {

	private Context mContext;
	private List<RsUsersKeysListResultVO.UsersKeys> mList;

	public UnLockAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_unlock, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_unlock_name);
		name.setText(mList.get(position).getLOCKNAME());
		return convertView;
	}
}
