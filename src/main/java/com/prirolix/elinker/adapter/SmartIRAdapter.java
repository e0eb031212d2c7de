/*
 * Lists infrared remote devices, each with a title and an icon. The title uses the NAME field or,
 * when that is null, DEVICENAME. The icon string is a number that picks an entry from
 * SelectPopuWindow.yaokongqiPaths.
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

import java.util.List;

/**
 * 红外设备（遥控器）列表
 */
public class SmartIRAdapter extends BaseAdapter {

	private Context context;
	private List<SmartControl> deviceInfos;

	public SmartIRAdapter(Context context, List<SmartControl> deviceInfos) {
		this.context = context;
		this.deviceInfos = deviceInfos;
	}

	/**
	 * Takes the new list itself, not a copy, and notifies the view so it redraws from that list.
	 */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.smart_home_global_item, null);
		}
		SmartControl smartControl = deviceInfos.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(smartControl.getNAME() != null ? smartControl.getNAME() : smartControl.getDEVICENAME());
		// icon 为遥控器图标序号
		int icon = smartControl.getIcon() == null ? 0 : Integer.parseInt(smartControl.getIcon());
		((ImageView) convertView.findViewById(R.id.image)).setBackgroundResource(SelectPopuWindow.yaokongqiPaths[icon]);
		return convertView;
	}
}
