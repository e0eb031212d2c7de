/*
 * Bluetooth door opening. On creation, it posts the community, block and cell ids to fetch door
 * devices, and the reply fills the list shown through BlueToothAdapter. Tapping a row converts the
 * device with getLibDev and asks the door SDK to open it. A successful open also uploads a log as
 * request 2.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.adapter.BlueToothAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BlueToothDeviceBean;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;

/**
 * 蓝牙开门：列出可开的蓝牙门禁，点击开门
 */
public class BlueToothActivity extends BaseActivity implements HttpListener, AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Shared with the adapter created in onCreate, so it is only cleared and refilled, never
	 * replaced.
	 */
	private ArrayList<BlueToothDeviceBean.BlueToothDevice> devices = new ArrayList<>();
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_tooth);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.bt_listview);
		listView.setAdapter(new BlueToothAdapter(this, devices));
		listView.setOnItemClickListener(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// The community id is read with getStringUser_, unlike the block and cell ids. It also
		// seeds the key here instead of the user id.
		String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("COMMUNITYID", communityId);
		params.addBodyParameter("BLOCKID", PrefrenceUtils.getStringUser("BLOCKID", this));
		params.addBodyParameter("CELLID", PrefrenceUtils.getStringUser("CELLID", this));
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(communityId, timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		c2BHttpRequest.postHttpResponse(Http.GETBLUETOOTHDEVICES, params, 1);
	}

	@Override
	public void OnResponse(String result, int type) {
		// Only the device-list reply, code 1, is handled; the log upload reply, code 2, is
		// ignored.
		if (type != 1) {
			return;
		}
		BlueToothDeviceBean bean = DataPaser.json2Bean(result, BlueToothDeviceBean.class);
		// An empty device list is treated like a failed request: the toast shows and any earlier
		// devices stay in the list.
		if (bean != null && "101".equals(bean.getCode()) && bean.getData() != null && bean.getData().size() > 0) {
			devices.clear();
			devices.addAll(bean.getData());
			((BlueToothAdapter) listView.getAdapter()).notifyDataSetChanged();
		} else {
			ToastUtil.showMessage(this, "没有可用的蓝牙门禁");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final BlueToothDeviceBean.BlueToothDevice device = devices.get(position);
		int result = LibDevModel.openDoor(this, BlueToothAdapter.getLibDev(device), new LibInterface.ManagerCallback() {
			@Override
			public void setResult(final int code, Bundle bundle) {
				// The result is posted through runOnUiThread before any toast is shown.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code 0 shows success and uploads the log. Code 48 shows the timeout
						// message. Any other code is reported as a failure.
						if (code == 0) {
							ToastUtil.showMessage(BlueToothActivity.this, "蓝牙开门成功");
							addLog(device);
						} else if (code == 48) {
							ToastUtil.showMessage(BlueToothActivity.this, "开门超时");
						} else {
							ToastUtil.showMessage(BlueToothActivity.this, "开门失败");
						}
					}
				});
			}
		});
		// A direct return of -107 shows the in-progress message. Other return values show nothing
		// and leave the outcome to the callback.
		if (result == -107) {
			ToastUtil.showMessage(this, "正在开门中请稍后...");
		}
	}

	/** 蓝牙开门后上传开门记录 */
	private void addLog(BlueToothDeviceBean.BlueToothDevice device) {
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERID", userId);
		params.addBodyParameter("DEVSN", device.getDevSn());
		params.addBodyParameter("LOCKMAC", device.getDevMac());
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		// setShow(false) is applied to the shared request object before the upload, and nothing
		// here sets it back.
		c2BHttpRequest.setShow(false);
		c2BHttpRequest.postHttpResponse(Http.APPLOGUPLOAD, params, 2);
	}
}
