/*
 * Shows a fragment whose whole view is one TextView with a fixed notice string, built without a
 * layout file, listeners or data loading.
 */
package com.prirolix.elinker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SenceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text=new TextView(getActivity());
		text.setText("更多功能敬请期待");
		return text;
		
	}

}
