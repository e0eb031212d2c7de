/*
 * Shows a list of status records for one device. onCreate reads the device, the family ID and the
 * main UID from the launching intent, then asks SensorApi for that device's records. On a
 * successful callback it stores the records in list and attaches a FormalinAdapter that shows each
 * record's update time and text. The adapter reads list directly, so it is only attached once list
 * has been assigned.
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

public class Co_Message extends Activity {

    String familyID;
    String uid;
    String mainID;
    ListView formalin_lv;
    Device homemateDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalin_record);
        // The extra is taken only when it really is a Device; otherwise homemateDevice stays null.
        Serializable extra = getIntent().getSerializableExtra("device");
        if (extra != null && extra instanceof Device) {
            homemateDevice = (Device) extra;
        }
        familyID = getIntent().getStringExtra("familyID");
        mainID = getIntent().getStringExtra("UID");
        uid = homemateDevice.getDeviceId();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        formalin_lv = (ListView) findViewById(R.id.formalin_lv);
        SensorApi.getRecordStatus(mainID, familyID, uid, -1, -1, 50, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object[] objects) {
                if (baseEvent.isSuccess()) {
                    // The first element of the result array is treated as the record list. The
                    // adapter is created only after this assignment, so getCount never runs before
                    // list is set.
                    list = (ArrayList<StatusRecord>) objects[0];
                    formalin_lv.setAdapter(new FormalinAdapter());
                }
            }
        });
    }

    /**
     * Filled by the record callback and shared with FormalinAdapter, which indexes into it by row
     * position.
     */
    private ArrayList<StatusRecord> list;

    class FormalinAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when the ListView supplies one and inflates the item layout
            // only on first use.
            if (view == null) {
                view = View.inflate(Co_Message.this, R.layout.formalin_record_item, null);
            }
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView message = (TextView) view.findViewById(R.id.message);
            time.setText(list.get(i).getUpdateTimeString());
            message.setText(list.get(i).getText());
            return view;
        }
    }
}
