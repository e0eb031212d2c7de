/*
 * Shows the signed-in user's leased houses in a list and opens a detail screen for a tapped row.
 * Each `onResume` calls `initData`, which builds a signed GET URL from the stored userId and a
 * millisecond timestamp and sends it through `C2BHttpRequest` as type 1. `OnResponse` parses the
 * reply into `RsHouseLease` and binds its data to a `MyHouseLeaseAdapter`. Pull-to-refresh waits
 * two seconds, stops the spinner and then requests again.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirolix.elinker.adapter.MyHouseLeaseAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.RsHouseLease;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.io.Serializable;

public class MyHouseLeaseList extends MBaseActivity implements
		View.OnClickListener, HttpListener {
	private MyHouseLeaseList mContext;
	private ListView message_listView1;
	private C2BHttpRequest c2BHttpRequest;
	private SwipeRefreshLayout main_srl_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_house_lease_layout);
		mContext = this;
		initView();
		// Created after `initView` but before `onResume`, which calls `initData`; `initData` needs
		// this object to sign and send the request.
		c2BHttpRequest = new C2BHttpRequest(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again each time the activity returns to the foreground, for example
		// when coming back from the detail screen.
		initData();
	}

	private void initData(){
		String userId = PrefrenceUtils.getStringUser("userId", mContext);
		long currentTimeMillis = System.currentTimeMillis();
		String timeStamp = currentTimeMillis + "";
		// The key is computed from the userId and the same timestamp string that is sent as
		// TIMESTAMP, so both must come from the one `timeStamp` value.
		String key = c2BHttpRequest.getKey(userId, timeStamp);
		String url = "http://service.example:8080/hxcloud/appcity/getMyLeaseHouse.do?" + "USERID=" + userId + "&FKEY="
				+ key + "&TIMESTAMP=" + timeStamp;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				main_srl_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The delayed runnable can fire two seconds after the user leaves; the
						// `isDestroyed` check skips touching the view and requesting in that case.
						if (!isDestroyed()){
							main_srl_view.setRefreshing(false);
							initData();
						}
					}
				},2000);

			}
		});
		// 设置转起来的那个圆圈的颜色。
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
		// 设置圆圈的背景色。
		main_srl_view.setProgressBackgroundColorSchemeResource(
				R.color.white);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1.setOnItemClickListener(new myOnitemClick());
	}

	RsHouseLease  houseLeaseResult;
	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent=new Intent(mContext, HouseLease_detail.class);
			// The row object comes from the adapter and is cast to `Serializable`, so the
			// adapter's items must be serializable for `putExtra` to accept them.
			intent.putExtra("msg", (Serializable) parent.getItemAtPosition(position));
			startActivity(intent);

		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void OnResponse(String response, int type) {

		if (response != null) {
			// Kept in a field rather than a local. The `type` argument is ignored, and a null
			// response, a parse failure or a code other than "101" leaves the list unchanged.
			houseLeaseResult = DataPaser.json2Bean(response,RsHouseLease.class);
			if (houseLeaseResult != null) {
				if ("101".equals(houseLeaseResult.getCode())) {
					Log.e("1234", response);

					// An empty result shows a toast and returns before binding, so an adapter set
					// by an earlier response stays on screen.
					if (houseLeaseResult.getData().size() == 0){
						ToastUtil.showMessage1(MyHouseLeaseList.this, "当前没有消息数据！", 300);
						return;
					}
					MyHouseLeaseAdapter hrAdapter = new MyHouseLeaseAdapter(
							MyHouseLeaseList.this, houseLeaseResult.getData());
					message_listView1.setAdapter(hrAdapter);
				}
			}
		}

	}
}
