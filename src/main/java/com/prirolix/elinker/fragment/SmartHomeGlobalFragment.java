/*
 * Shows the indoor unit's areas in a pull-to-refresh grid, and a tap on a cell opens the child
 * screen for that area. inResume sends a signed request for the area list. It runs on resume,
 * after a pull-to-refresh, and whenever the SMARTHOMEGLOBALFRAGMENT_STATE broadcast arrives.
 * OnResponse parses the reply and hands the list to the adapter.
 */
package com.prirolix.elinker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.SmartHomeGlobalChildActivity;
import com.prirolix.elinker.adapter.GlobalAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.RsSmartQuyuList;
import com.prirolix.elinker.vo.SmartQuyu;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeGlobalFragment extends Fragment implements HttpListener,View.OnClickListener{
	
	/**
	 * Broadcast action that makes a live instance reload its areas; any sender using this string
	 * triggers inResume.
	 */
	public static String SMARTHOMEGLOBALFRAGMENT_STATE = "SMARTHOMEGLOBALFRAGMENT_STATE";
	private Context context;
	
	private GridView message_listView1;
	/**
	 * Area list behind the grid. A successful response replaces it with the server's list, so
	 * click lookups use the same list the adapter was last given.
	 */
	private List<SmartQuyu> deviceInfos = new ArrayList<SmartQuyu>();
	private GlobalAdapter sceneAdapter;
	private C2BHttpRequest c2bHttpRequest;
	
	private SwipeRefreshLayout srlSecurity;
	
	public static SmartHomeGlobalFragment newInstance() {
		return new SmartHomeGlobalFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();

        IntentFilter filter = new IntentFilter();
        filter.addAction(SMARTHOMEGLOBALFRAGMENT_STATE);
        // Registered on each onCreateView and unregistered in onDestroyView, which keeps the pair
        // balanced when the view is rebuilt.
        context.registerReceiver(receiver, filter);
		
		View view = inflater.inflate(R.layout.smart_home_global_fragment, null);
		message_listView1 = (GridView)view.findViewById(R.id.message_listView1);
		
        deviceInfos = new ArrayList<SmartQuyu>();
        
		c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
		
		srlSecurity = (SwipeRefreshLayout) view.findViewById(R.id.refresh_security);
        srlSecurity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload starts after a fixed 2000 ms delay, and the spinner is hidden at the
                // same moment without waiting for the response.
                srlSecurity.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        inResume();
                        srlSecurity.setRefreshing(false); // 去除刷新显示
                    }
                }, 2000);
            }
        });

		sceneAdapter = new GlobalAdapter(getActivity(), deviceInfos);
		message_listView1.setAdapter(sceneAdapter);
        message_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
  			
  			@Override
  			public void onItemClick(AdapterView<?> parent, View view, int position,
  					long id) {
				Intent intent = new Intent(getActivity(), SmartHomeGlobalChildActivity.class);
				intent.putExtra("deviceInfo", deviceInfos.get(position));
				startActivity(intent);
  			}
  		});
		return view;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        inResume();
    }
	
    /**
     * Requests the area list for the indoor unit id saved in preferences, signed with a key built
     * from that id and the current time in milliseconds; the answer arrives in OnResponse as
     * request type 1.
     */
    public void inResume() {
			// The broadcast receiver and the delayed refresh can call this after the fragment has
			// left its activity, when getActivity returns null.
			if (getActivity() == null) {
				return;
			}
			c2bHttpRequest.setShow(false);
			String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getActivity());
			String TIMESTAMP = System.currentTimeMillis() + "";
			String fkey = c2bHttpRequest.getKey(INDOORUNITID + "", TIMESTAMP);
			String url = "http://cloud.example:8080/hxcloud/appIndoorUnit/getArea.do?INDOORUNITID="
					+ INDOORUNITID + "&ISUSED=B&FKEY="
					+ fkey + "&TIMESTAMP=" + TIMESTAMP;
			c2bHttpRequest.getHttpResponse(url, 1);
    }
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		}
		
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		context.unregisterReceiver(receiver);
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
				RsSmartQuyuList rsSmartQuyuList = DataPaser.json2Bean(response,
						RsSmartQuyuList.class);
				String code = rsSmartQuyuList.getCode();
				// Code "101" marks success; any other code empties the grid instead of keeping the
				// old entries.
				if ("101".equals(code)) {
					deviceInfos = rsSmartQuyuList.getData();
					sceneAdapter.setDeviceInfos(deviceInfos);
				} else {
					deviceInfos.clear();
					sceneAdapter.setDeviceInfos(deviceInfos);
				}
				break;
			}
		}
	
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			inResume();
		}
	};
	
	

}
