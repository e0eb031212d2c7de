/*
 * Shows the notices for the user's community, block and cell. onCreate sets up the list and sends
 * one GET whose query carries IDs from stored user preferences, a timestamp and a getKey value.
 * OnResponse then fills the shared notices list and refreshes NoticeAdapter, which reads that same
 * list for every row.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.Msg;
import com.prirolix.elinker.vo.RsMsg;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告列表
 */
public class NoticeList extends BaseActivity implements HttpListener {

    /**
     * Backing list shared by OnResponse, which replaces its contents, and NoticeAdapter, which
     * reads it; the list object itself is not reassigned, so the adapter always sees the current
     * rows.
     */
    private List<Msg> notices = new ArrayList<>();
    private NoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        ((TextView) findViewById(R.id.title)).setText("通知公告");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached before the request is sent, so the list shows empty until a
        // response arrives.
        adapter = new NoticeAdapter();
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);

        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        // One timestamp string feeds both getKey and the TIMESTAMP parameter; two separate clock
        // reads could give different values for the two.
        String timestamp = System.currentTimeMillis() + "";
        // Request code 1 is the only one sent here, and OnResponse does not look at it.
        c2BHttpRequest.getHttpResponse(Http.GETNOTICE + "COMMUNITYID=" + communityId
                + "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", this)
                + "&CELLID=" + PrefrenceUtils.getStringUser("CELLID", this)
                + "&FKEY=" + c2BHttpRequest.getKey(communityId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        RsMsg model = DataPaser.json2Bean(json, RsMsg.class);
        // Only a parsed response with code "101" and non-null data replaces the list; any other
        // reply keeps the earlier rows and shows the user nothing.
        if (model != null && "101".equals(model.getCode()) && model.getData() != null) {
            // Clear then addAll instead of assigning a new list, because the adapter holds on to
            // this same list object.
            notices.clear();
            notices.addAll(model.getData());
            adapter.notifyDataSetChanged();
        }
    }

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: one is inflated only when no convertView is given, and all
            // three text fields are rewritten on every call so no text from an earlier notice
            // stays behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeList.this).inflate(R.layout.notice_item, null);
            }
            Msg msg = notices.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(msg.getNOTICETITLE());
            ((TextView) convertView.findViewById(R.id.date)).setText(msg.getCREDATE());
            ((TextView) convertView.findViewById(R.id.content)).setText(msg.getREMARK());
            return convertView;
        }
    }
}
