/*
 * An ArrayAdapter of strings that starts empty and uses the platform's one-line list item; rows
 * appear only once items are added.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 描述：智能家居列表的空适配器，数据到来前占位
 */
public class SmartHomeAdapter extends ArrayAdapter<String> {

	public SmartHomeAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
