/*
 * Shows one tile per area in an adapter view, with the area's scene name and an icon that switches
 * to a highlighted version when any of its devices is on. The icon is first chosen by using the
 * area master's ICONURL as an index into SelectPopuWindow's area icon arrays. The first six
 * positions then override that choice with fixed drawables. setDeviceInfos replaces the whole list
 * and refreshes the view.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.popuwindow.SelectPopuWindow;
import com.prirolix.elinker.vo.SmartControl;
import com.prirolix.elinker.vo.SmartQuyu;
import com.prirolix.elinker.vo.SmartQuyuMaster;

import java.util.ArrayList;
import java.util.List;

public class GlobalAdapter extends BaseAdapter{
	Context context;
	List<SmartQuyu> deviceInfos;
	public GlobalAdapter(Context context, List<SmartQuyu> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
	}
	
	public void setDeviceInfos(List<SmartQuyu> deviceInfos) {
		this.deviceInfos = deviceInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return deviceInfos.size();
	}
	
	@Override
	public Object getItem(int position) {
		return deviceInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder= null;
		
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.smart_home_global_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		SmartQuyuMaster master = deviceInfos.get(position).getMaster();
		holder.tv_title.setText(master.getSCENENAME());
		//判断主图开关
		int iconInt = 0;
		String icon = deviceInfos.get(position).getMaster().getICONURL();
		if(icon!=null){
			// ICONURL holds a number used as an array index. A null value selects index 0, and
			// text that is not an integer throws NumberFormatException.
			iconInt = Integer.parseInt(icon);
		}
		// 区域内有任一设备处于开启状态
		boolean sence= false;
		
		ArrayList<SmartControl> dInfos = deviceInfos.get(position).getDetail();
		
		// The loop checks every device and sets the flag on any DEVICESTATE equal to "1". A null
		// state is skipped, so an area whose states are all null or "0" stays unhighlighted.
		for (int i = 0; i < dInfos.size(); i++) {
			if(dInfos.get(i).getDEVICESTATE()!=null){
				if (dInfos.get(i).getDEVICESTATE().equals("1")) {
					sence = true;
				}
			}
		}
		
		if (sence) {
			holder.image.setBackgroundResource(SelectPopuWindow.quyuPathsSelect[iconInt]);
		}else{
			holder.image.setBackgroundResource(SelectPopuWindow.quyuPaths[iconInt]);
		}
		
		// 前六项按位置使用固定图标，有设备开启时用其选中图标
		switch (position) {
		case 0:
			holder.image.setBackgroundResource(sence ? R.drawable.keting_choose : R.drawable.keting);
			break;
		case 1:
			holder.image.setBackgroundResource(sence ? R.drawable.zhuwo_choose : R.drawable.zhuwo);
			break;
		case 2:
			holder.image.setBackgroundResource(sence ? R.drawable.ertong_choose : R.drawable.ertong);
			break;
		case 3:
			holder.image.setBackgroundResource(sence ? R.drawable.ciwo_choose : R.drawable.ciwo);
			break;
		case 4:
			holder.image.setBackgroundResource(sence ? R.drawable.wc_choose : R.drawable.wc);
			break;
		case 5:
			holder.image.setBackgroundResource(sence ? R.drawable.guodao_choose : R.drawable.guodao);
			break;
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_title;
		ImageView image;
	}
}
