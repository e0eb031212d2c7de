/*
 * Shows the indoor unit's controls in a grid and opens the TV screen when a control of type "D" is
 * tapped. Each resume sends a signed request for the list. OnResponse copies the returned controls
 * into smartControls and gives that list to the adapter. The click handler reads smartControls by
 * grid position.
 */
package com.prirolix.elinker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirolix.elinker.DeviceKnowTVActivity;
import com.prirolix.elinker.R;
import com.prirolix.elinker.adapter.SmartHomeAdapter;
import com.prirolix.elinker.adapter.SmartIRAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.RsSmartControlList;
import com.prirolix.elinker.vo.SmartControl;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeIRFragment extends Fragment implements HttpListener,View.OnClickListener{
	
	private Context context;
	
	private GridView message_listView1;
	
	/**
	 * Empty list given to the adapter when the view is created; server data goes into
	 * smartControls instead.
	 */
	private List<SmartControl> deviceInfos;
	private SmartIRAdapter sceneAdapter;
	private C2BHttpRequest c2bHttpRequest;
	
	/**
	 * Controls from the last response; the click handler indexes this list by grid position, so
	 * the adapter must show it in the same order.
	 */
	private List<SmartControl> smartControls = new ArrayList<SmartControl>();
	
	public static SmartHomeIRFragment newInstance() {
		return new SmartHomeIRFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();
		View view = inflater.inflate(R.layout.smart_home_ir_fragment, null);
		
		message_listView1 = (GridView)view.findViewById(R.id.message_listView1);
		
		SmartHomeAdapter adapter = new SmartHomeAdapter(getActivity());
		// This adapter is replaced by sceneAdapter a few lines below, so the grid shows
		// sceneAdapter's data.
		message_listView1.setAdapter(adapter);
		
		deviceInfos = new ArrayList<SmartControl>();
		
		c2bHttpRequest = new C2BHttpRequest(getActivity(), this);

		sceneAdapter = new SmartIRAdapter(getActivity(), deviceInfos);
		message_listView1.setAdapter(sceneAdapter);
		
		message_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
  			
  			@Override
  			public void onItemClick(AdapterView<?> parent, View view, int position,
  					long id) {
  				
  				
				SmartControl smartControl = smartControls.get(position);
				String type = smartControl.getTYPE();
				// Only type "D" opens a screen, the TV activity with the tapped control attached;
				// taps on other types do nothing.
				switch (type) {
				case "D":
					startDeviceAcitity(DeviceKnowTVActivity.class, smartControl);
					break;
				default:
					break;
				}
				
  			}
  		});
		
		return view;
	}
	
	
	
	/**
	 * Opens the given activity with the tapped control attached under the key "smartControl".
	 */
	private void startDeviceAcitity(Class<?> targetActivity, SmartControl smartControl) {
		Intent intent = new Intent();
		intent.setClass(context, targetActivity);
		intent.putExtra("smartControl", smartControl);
		startActivity(intent);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        inResume();
    }
	
    /**
     * Uses the context saved in onCreateView, so it must run after the view exists, which onResume
     * ensures. The request is signed with the saved indoor unit id and the current time in
     * milliseconds, and its answer comes back as request type 1.
     */
    public void inResume() {
			String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
			String TIMESTAMP = System.currentTimeMillis() + "";
			String fkey = c2bHttpRequest.getKey(INDOORUNITID + "", TIMESTAMP);
			String url = "http://cloud.example:8080/hxcloud/appIndoorUnit/getEt.do?INDOORUNITID="
					+ INDOORUNITID + "&FKEY="
					+ fkey + "&TIMESTAMP=" + TIMESTAMP;
			c2bHttpRequest.getHttpResponse(url, 1);
    }
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		}
		
	}

	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	public void OnResponse(String response, int requestType) {
		
		
		if (null != response) {
			switch (requestType) {
			case 1:
				// The list is cleared before parsing, so a reply with any code other than "101"
				// leaves the adapter with an empty list instead of stale items.
				smartControls.clear();
				RsSmartControlList rsDeviceInfoList = DataPaser.json2Bean(response,
						RsSmartControlList.class);
				String code = rsDeviceInfoList.getCode();
				if ("101".equals(code)) {
					List<SmartControl> rsDeviceInfos = rsDeviceInfoList.getData();
					// Items are copied into the long-lived smartControls list instead of taking
					// the parsed list, so the click handler's reference keeps pointing at current
					// data.
					for (SmartControl rsDeviceInfo : rsDeviceInfos) {
						smartControls.add(rsDeviceInfo);
					}
					sceneAdapter.setDeviceInfos(smartControls);
				} else {
					sceneAdapter.setDeviceInfos(smartControls);
				}
				break;
			}
		}
	
	}
	
	

}
