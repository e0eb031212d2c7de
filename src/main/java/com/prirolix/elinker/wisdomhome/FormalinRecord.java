/*
 * Lists the status history of one device, taken from the "device" intent extra, together with the
 * family ID and host UID from the other extras. Records are requested from SensorApi with the
 * arguments -1, -1 and 50, and the list adapter is attached only when the request succeeds.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.orvibo.homemate.api.SensorApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.StatusRecord;
import com.orvibo.homemate.event.BaseEvent;

import java.io.Serializable;
import java.util.ArrayList;

public class FormalinRecord extends Activity {

	String familyID;
	String mainID;
	String uid;
	Device homemateDevice;
	ListView formalin_lv;
	private ArrayList<StatusRecord> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formalin_record);

		Serializable serializable = getIntent().getSerializableExtra("device");
		if (serializable != null && serializable instanceof Device) {

			homemateDevice = (Device) serializable;
		}
		familyID = getIntent().getStringExtra("familyID");// 家庭ID
		mainID = getIntent().getStringExtra("UID");// 主机的UID

		// The intent must carry a Device under "device"; otherwise homemateDevice is still null
		// here.
		uid = homemateDevice.getDeviceId();

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		formalin_lv = (ListView) findViewById(R.id.formalin_lv);
		SensorApi.getRecordStatus(mainID, familyID, uid, -1, -1, 50,
				new BaseResultListener.DataListListener() {

					@Override
					public void onResultReturn(BaseEvent event,
							Object[] responses) {

						if (event.isSuccess()) {

							// The first response item is taken as the record list; on failure no
							// adapter is set, so list stays null and the view stays empty.
							list = (ArrayList<StatusRecord>) responses[0];
							formalin_lv.setAdapter(new FormalinAdapter());
						}
					}
				});

	}

	/**
	 * Reads the activity's list directly, which is always set before this adapter is attached.
	 */
	class FormalinAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not looked up through getItem; getView reads list by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only new ones are inflated.
			if (convertView == null) {
				convertView = View
						.inflate(FormalinRecord.this, R.layout.formalin_record_item, null);
			}
			// Each row shows the record's update time and its text.
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView message = (TextView) convertView
					.findViewById(R.id.message);
			time.setText(list.get(position).getUpdateTimeString());
			message.setText(list.get(position).getText());
			return convertView;
		}
	}
}
