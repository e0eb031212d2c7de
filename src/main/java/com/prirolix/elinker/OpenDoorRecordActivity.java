/*
 * Fetches the user's door-opening records once, on create, and shows them in a list. The GET query
 * carries the stored user ID, the unit ID, a timestamp and a getKey value computed from the user
 * ID and that timestamp. OnResponse turns each record into a map keyed by name, type and time and
 * binds the maps through a SimpleAdapter.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.OpenDoorRecordBen;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开门记录
 */
public class OpenDoorRecordActivity extends BaseActivity implements HttpListener {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_door_record);
		findViewById(R.id.record_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.record_listview);
		C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String timestamp = System.currentTimeMillis() + "";
		// getKey takes the user ID and the same timestamp that is sent as TIMESTAMP.
		c2BHttpRequest.getHttpResponse(Http.GETOPENDOORRECORD + "USERID=" + userId
				+ "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", this)
				+ "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp)
				+ "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void OnResponse(String result, int type) {
		OpenDoorRecordBen bean = DataPaser.json2Bean(result, OpenDoorRecordBen.class);
		// A failed parse, a code other than "101" or null data all end with the same failure toast
		// and leave the list without an adapter.
		if (bean == null || !"101".equals(bean.getCode()) || bean.getData() == null) {
			ToastUtil.showMessage(this, "获取开门记录失败");
			return;
		}
		// An empty result still falls through and sets an empty adapter after telling the user
		// there are no records.
		if (bean.getData().size() == 0) {
			ToastUtil.showMessage(this, "暂无开门记录");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (OpenDoorRecordBen.Record record : bean.getData()) {
			Map<String, String> row = new HashMap<>();
			row.put("name", record.getLOCKNAME());
			row.put("type", record.getOPENTYPE());
			row.put("time", record.getOPENTIME());
			rows.add(row);
		}
		// The key array and the view ID array are matched by position: name, type and time go to
		// the three item text views in that order.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_open_door_record,
				new String[]{"name", "type", "time"},
				new int[]{R.id.item_record_name, R.id.item_record_type, R.id.item_record_time}));
	}
}
