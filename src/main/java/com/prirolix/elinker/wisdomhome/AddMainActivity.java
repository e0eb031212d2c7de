/*
 * Finds gateways and binds the one the user taps to the current user's family. onCreate starts
 * DeviceApi.searchGateway, whose callback pulls the uid out of each result's JSON text into list,
 * and Myadpater shows one uid per row. The two hint views are visible only when no uid was found.
 * Tapping a row calls requstBindState, which queries that hub's bind status; status 0 or 3 leads
 * to queryFamilys for the logged-in account and then to bindHub with the returned familyId, while
 * the other known statuses only show a toast.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.prirolix.elinker.Start_Main;
import com.prirolix.util.DataPaser;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.GatewayBindInfo;
import com.orvibo.homemate.event.BaseEvent;
import com.orvibo.homemate.model.gateway.bindstatus.HubBindStatus;
import com.orvibo.homemate.model.gateway.bindstatus.QueryHubBindStatus;
import com.orvibo.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 描述：添加主设备的页面
 */

public class AddMainActivity extends Activity {

	ListView lv;
	/**
	 * Holds gateway uids in search order. Row positions in the list view and in requstBindState
	 * index into it.
	 */
	ArrayList<String> list = new ArrayList<>();
	TextView tv_middle,tv_top;
	private List<GatewayBindInfo> gatewayBindInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_main_device);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddMainActivity.this,Start_Main.class));
			}
		});

		lv = (ListView) findViewById(R.id.ll);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				requstBindState(position);
			}
		});
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		tv_top = (TextView) findViewById(R.id.tv_top);
		searchGateway();
	}

	private void searchGateway(){
		DeviceApi.searchGateway(true, new BaseResultListener.DataListener() {
			@Override
			public void onResultReturn(BaseEvent baseEvent, Object o) {
				MyLogger.jLog().d(baseEvent);
				// Only result 0 fills the list. Any other result leaves both the list and the hint
				// views as they were.
				if (baseEvent.getResult() == 0) {
					gatewayBindInfos = (List<GatewayBindInfo>) o;
					for (GatewayBindInfo info:gatewayBindInfos) {
						// Each GatewayBindInfo is turned to text and parsed as JSON, and its uid
						// field becomes a row.
						Map<String, ?> map = DataPaser.parseJSON2Map(info.toString());
						String uid = (String) map.get("uid");
						list.add(uid);
						Myadpater myadpater = new Myadpater();
						lv.setAdapter(myadpater);
					}
					// Visibility is decided after the loop. For example, with two gateways found
					// the hints hide, and with none they show.
					if (list.size() == 0){
						tv_middle.setVisibility(View.VISIBLE);
						tv_top.setVisibility(View.VISIBLE);
					}else {
						tv_middle.setVisibility(View.INVISIBLE);
						tv_top.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

	}

	/**
	 * position indexes list, so the clicked row's uid is the hub whose status is queried and bound.
	 */
	public void requstBindState(final int position) {
		QueryHubBindStatus queryHubBindStatus = new QueryHubBindStatus(getApplicationContext());
		queryHubBindStatus.setOnQueryHubBindStatusListener(new QueryHubBindStatus.OnQueryHubBindStatusListener() {

			@Override
			public void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatusList) {
				if (result == 0) {
					// Only the clicked hub was queried, so one click starts at most one bind or toast.
					for (HubBindStatus temp : hubBindStatusList) {
						int bindStatus = temp.getBindStatus();
						// 0 和 3 时绑定主机，1、2、4 时提示已经绑定
						switch (bindStatus) {
							case 0:
							case 3:
								// The account is looked up by App.userName, so a user must be
								// logged in before a row is tapped.
								String currentUserId = LocalDataApi.getAccount(App.userName).getUserId();
								FamilyApi.queryFamilys(currentUserId, new BaseResultListener.DataListener() {
									@Override
									public void onResultReturn(BaseEvent baseEvent, Object o) {
										// The family reply is parsed as JSON text, and its
										// familyId field names the family the hub joins.
										Map<String, ?> map = DataPaser.parseJSON2Map(o.toString());
										String familyId = (String) map.get("familyId");
										// This binds the clicked hub.
										DeviceApi.bindHub(familyId, list.get(position), new BaseResultListener() {
											@Override
											public void onResultReturn(BaseEvent event) {
												if (event.isSuccess()) {
													Toast.makeText(AddMainActivity.this, "当前主机已绑定成功", Toast.LENGTH_SHORT).show();
												} else
													Toast.makeText(AddMainActivity.this, "当前主机已绑定失败", Toast.LENGTH_SHORT).show();
											}
										});
									}
								});

								break;
							// Statuses 1, 2 and 4 only show a toast. Any other value does nothing.
							case 1:

							case 4:
								Toast.makeText(AddMainActivity.this, "当前主机已经绑定", Toast.LENGTH_SHORT).show();
								break;
							case 2:
								Toast.makeText(AddMainActivity.this, "当前主机已经绑定", Toast.LENGTH_SHORT).show();
								break;
						}
					}
				} else {
					// A non-zero query result shows the failure toast without trying to bind.
					Toast.makeText(AddMainActivity.this, "当前主机绑定失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		queryHubBindStatus.queryHubBindStatus(Collections.singletonList(list.get(position)));
	}


	/**
	 * Adapter backed directly by list. Rows show the uid text; the item and id methods are not
	 * used.
	 */
	class Myadpater extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				// A recycled row view is reused, and only its text is reset.
				view = View.inflate(AddMainActivity.this, R.layout.add_main_activity_item, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.wangguan_id);
			tv.setText(list.get(i));
			return view;
		}
	}


}
