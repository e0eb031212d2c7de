/*
 * Shows a single text view, built in code and not from a layout, saying there are no security
 * devices yet; a new one is made each time the view is created.
 */
package com.prirolix.elinker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描述：安防页面
 */
public class DefendFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setText("暂无安防设备");
		return text;
	}

}
