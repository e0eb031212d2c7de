/*
 * Property bill list. Each time the screen resumes, it requests the bills for the stored user and
 * community, and a 101 reply refills the list that the inner adapter reads. Tapping a bill with
 * STATUS 1 only shows a paid notice. Tapping any other bill opens PayActivity with index 0, the
 * amount and the bill's uuid.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.RsBill;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业账单，未缴的账单点击去支付
 */
public class BillList extends BaseActivity implements HttpListener {

    /**
     * Shared by the adapter and the click handler. It is changed in place, so the adapter always
     * reads the same list object.
     */
    private List<RsBill.Bill> bills = new ArrayList<>();
    private BillAdapter adapter;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        ((TextView) findViewById(R.id.title)).setText("物业账单");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new BillAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RsBill.Bill bill = bills.get(position);
                // Only the exact string 1 counts as paid; any other value, including null, is
                // treated as unpaid.
                if ("1".equals(bill.getSTATUS())) {
                    ToastUtil.showMessage(BillList.this, "该账单已缴清");
                    return;
                }
                // index 0 为物业缴费
                Intent intent = new Intent(BillList.this, PayActivity.class);
                intent.putExtra("index", 0);
                // VAL is passed through unchanged as the price extra.
                intent.putExtra("price", bill.getVAL());
                intent.putExtra("uuid", bill.getUUID());
                startActivity(intent);
            }
        });
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not once in onCreate, means a bill paid in PayActivity shows
        // its new status on return.
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(Http.PAYMENT_LIST + "USERID=" + userId
                + "&COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this)
                + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        RsBill model = DataPaser.json2Bean(json, RsBill.class);
        // A failed or empty reply keeps the bills shown before, which is an empty list on first
        // load.
        if (model != null && "101".equals(model.getCode()) && model.getData() != null) {
            // Clearing, refilling and then calling notifyDataSetChanged keeps the adapter's rows
            // in step with the list.
            bills.clear();
            bills.addAll(model.getData());
            adapter.notifyDataSetChanged();
        }
    }

    class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public Object getItem(int position) {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. All three text views are set below, so no text from an
            // earlier bill stays behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(BillList.this).inflate(R.layout.bill_item, null);
            }
            // A VAL of 120.50 shows as ￥120.50. STATUS 1 shows paid and any other value shows due.
            RsBill.Bill bill = bills.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(bill.getTITLE());
            ((TextView) convertView.findViewById(R.id.price)).setText("￥" + bill.getVAL());
            ((TextView) convertView.findViewById(R.id.state)).setText("1".equals(bill.getSTATUS()) ? "已缴" : "待缴");
            return convertView;
        }
    }
}
