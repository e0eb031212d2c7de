/*
 * Lists the devices of one area. Each row shows the device's display name, an online or offline
 * marker, and an icon picked by index from SelectPopuWindow's device icon arrays. For switchable
 * types, the icon changes to the highlighted version when the device is on.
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

import java.util.ArrayList;
import java.util.List;

public class GlobalChildAdapter extends BaseAdapter{
	Context context;
	List<SmartControl> deviceInfos;
	public GlobalChildAdapter(Context context, ArrayList<SmartControl> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
	}

	public void setDeviceInfos(List<SmartControl> deviceInfos) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.smart_home_global_child_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		SmartControl smartControl = deviceInfos.get(position);
		holder.state.setText(deviceStatus(smartControl.getDEVICESTATUS()));
		holder.tv_title.setText(smartControl.getDEVICENAME());
		//设备名称
		if(smartControl.getNAME()!=null){
			holder.tv_title.setText(smartControl.getNAME());
		}
		//配置设备图标
		String icon = smartControl.getIcon();
		// A null icon selects index 0, and -1 is also mapped to 0 so that it never indexes before
		// the start of the array. Other values are used as given.
		int iconNum = 0;
		if(icon!=null){
			iconNum = Integer.parseInt(icon);
		}
		if (iconNum == -1) {
			iconNum = 0;
		}
		
		holder.image.setBackgroundResource(SelectPopuWindow.shebeiPaths[iconNum]);
		
		//设备状态图标
		switch (smartControl.getTYPE()) {
		case "A":
		case "A1":
		case "A2":
		case "H1":
			if (smartControl.getDEVICESTATE().equals("1")) {
				holder.image.setBackgroundResource(SelectPopuWindow.shebeiPathsSelect[iconNum]);
			}else{
				holder.image.setBackgroundResource(SelectPopuWindow.shebeiPaths[iconNum]);
			}
			break;
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_title,state;
		ImageView image;
	}
	
	/**
	 * Maps "0" to the offline marker and every other value to online; d_status must not be null.
	 */
	private String deviceStatus(String d_status){
		
		String status = "";
		
		if (d_status.equals("0")) {
			status = "（离线）";
		}else{
			status = "（在线）";
		}
		
		return status;
	}
	
}
