/*
 * Lists the user's visitors and lets them allow or refuse those still pending. getGuests fetches
 * the list with request code 1, and OnResponse copies it into guests for the inner GuestAdapter.
 * The pass and refuse buttons call updateStatus with code 2. A successful reply triggers getGuests
 * again, so row states and buttons refresh. All requests carry a key computed from the user ID and
 * the timestamp sent alongside it.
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
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.RsGuest;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客通行：我的访客，待处理的可放行或拒绝
 */
public class GuestPassActivity extends BaseActivity implements HttpListener {

    /**
     * Shared by the activity and GuestAdapter; changed only through clear and addAll in
     * OnResponse.
     */
    private List<RsGuest.Guest> guests = new ArrayList<>();
    private GuestAdapter adapter;
    private C2BHttpRequest c2BHttpRequest;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        ((TextView) findViewById(R.id.title)).setText("访客通行");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new GuestAdapter();
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        userId = PrefrenceUtils.getStringUser("userId", this);
        getGuests();
    }

    private void getGuests() {
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(Http.GETMYGUEST + "USERID=" + userId
                + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    /** status "1" 放行，"2" 拒绝 */
    private void updateStatus(String guestId, String status) {
        String timestamp = System.currentTimeMillis() + "";
        // Example: refusing a guest with ID "g7" sends GUESTID=g7&STATUS=2 with code 2, so
        // OnResponse handles the reply as an update, not a list.
        c2BHttpRequest.getHttpResponse(Http.UPDATEGUESTSTATUS + "USERID=" + userId + "&GUESTID=" + guestId
                + "&STATUS=" + status + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 2);
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        // Code 1 is the list; any other code is the reply to a status change.
        if (requestCode == 1) {
            RsGuest model = DataPaser.json2Bean(json, RsGuest.class);
            if (model != null && "101".equals(model.getCode()) && model.getData() != null) {
                guests.clear();
                guests.addAll(model.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            BaseModel model = DataPaser.json2Bean(json, BaseModel.class);
            if (model != null && "101".equals(model.getCode())) {
                // The whole list is reloaded rather than patching one row, so the row's new state
                // comes from the server instead of being set locally.
                getGuests();
            } else {
                // Also shown when the reply fails to parse.
                ToastUtil.showMessage(this, "操作失败");
            }
        }
    }

    class GuestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return guests.size();
        }

        @Override
        public Object getItem(int position) {
            return guests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a reused convertView keeps its old contents, so every text,
            // visibility and listener below is reset for the current guest.
            if (convertView == null) {
                convertView = LayoutInflater.from(GuestPassActivity.this).inflate(R.layout.guest_item, null);
            }
            final RsGuest.Guest guest = guests.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(guest.getGUESTNAME() + "  " + guest.getMOBILE());
            ((TextView) convertView.findViewById(R.id.date)).setText(guest.getVISITDATE());
            TextView state = (TextView) convertView.findViewById(R.id.state);
            View pass = convertView.findViewById(R.id.tv_pass);
            View refuse = convertView.findViewById(R.id.tv_refuse);
            // STATUS "0" is shown as pending with both buttons. "1" is shown as passed, and any
            // other value, including null, as refused, with the buttons hidden.
            boolean waiting = "0".equals(guest.getSTATUS());
            state.setText(waiting ? "待处理" : "1".equals(guest.getSTATUS()) ? "已通行" : "已拒绝");
            pass.setVisibility(waiting ? View.VISIBLE : View.GONE);
            refuse.setVisibility(waiting ? View.VISIBLE : View.GONE);
            // The listener captures this call's final guest, so a recycled row acts on the guest
            // it now shows, not an earlier one.
            pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateStatus(guest.getGUESTID(), "1");
                }
            });
            refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateStatus(guest.getGUESTID(), "2");
                }
            });
            return convertView;
        }
    }
}
