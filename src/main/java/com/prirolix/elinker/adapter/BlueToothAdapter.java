/*
 * Lists Bluetooth door devices by name and serial number. Each row's Wi-Fi control opens
 * BlueToothSetWIFIActivity, passing the device's serial, MAC, key and type as extras. getLibDev
 * separately turns one device record into the door SDK's LibDevModel with fixed open settings. The
 * adapter reads the list it was given, not a copy.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.intelligoo.sdk.LibDevModel;
import com.prirolix.elinker.BlueToothSetWIFIActivity;
import com.prirolix.elinker.R;
import com.prirolix.elinker.vo.BlueToothDeviceBean;

import java.util.ArrayList;

/**
 * 蓝牙门禁列表
 */
public class BlueToothAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BlueToothDeviceBean.BlueToothDevice> mList;

	public BlueToothAdapter(Context context, ArrayList<BlueToothDeviceBean.BlueToothDevice> list) {
		mContext = context;
		mList = list;
	}

	/** 门禁信息转为开门用的设备 */
	public static LibDevModel getLibDev(BlueToothDeviceBean.BlueToothDevice device) {
		LibDevModel dev = new LibDevModel();
		dev.devSn = device.getDevSn();
		dev.devMac = device.getDevMac();
		dev.eKey = device.getEKey();
		dev.devType = device.getDevType();
		// openType, privilege and verified are the same constants for every device; only serial,
		// MAC, key and type come from the record.
		dev.openType = 1;
		dev.privilege = 4;
		dev.verified = 1;
		return dev;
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
		// Rows are recycled, so a reused convertView is filled again rather than inflated, and
		// every field in it must be set for the new position.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_blue_tooth, null);
		}
		final BlueToothDeviceBean.BlueToothDevice device = mList.get(position);
		((TextView) convertView.findViewById(R.id.item_bt_name)).setText(device.getDevName());
		((TextView) convertView.findViewById(R.id.item_bt_sn)).setText(device.getDevSn());
		// A new listener is set on each bind, so a recycled row opens the device now at its
		// position, captured in the final device variable.
		convertView.findViewById(R.id.item_bt_wifi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BlueToothSetWIFIActivity.class);
				intent.putExtra("devSn", device.getDevSn());
				intent.putExtra("devMac", device.getDevMac());
				intent.putExtra("eKey", device.getEKey());
				intent.putExtra("devType", device.getDevType());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
