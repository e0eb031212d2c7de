/*
 * Shows all lease listings for the saved community in a pull-to-refresh list and opens a detail
 * page for a tapped item. initData runs once in onCreate and again on each swipe refresh. Its
 * reply refills houses in place. An item click passes the chosen object to HouseLease_detail under
 * the extra "msg". Here the request key is computed from the community ID rather than a user ID.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.adapter.MyHouseLeaseAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.RsHouseLease;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋租赁：小区所有出租房源
 */
public class HouseLeaseList extends BaseActivity implements HttpListener {

    private List<RsHouseLease.HouseLease> houses = new ArrayList<>();
    private MyHouseLeaseAdapter adapter;
    private C2BHttpRequest c2BHttpRequest;
    private SwipeRefreshLayout srlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_house_lease_layout);
        ((TextView) findViewById(R.id.title)).setText("房屋租赁");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlView = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator started by the swipe is stopped in OnResponse.
                initData();
            }
        });
        ListView listView = (ListView) findViewById(R.id.message_listView1);
        adapter = new MyHouseLeaseAdapter(this, houses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HouseLeaseList.this, HouseLease_detail.class);
                // Sent as a serializable extra; HouseLease_detail reads it back with
                // getSerializableExtra under the same "msg" key.
                intent.putExtra("msg", houses.get(position));
                startActivity(intent);
            }
        });
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initData();
    }

    private void initData() {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String timestamp = System.currentTimeMillis() + "";
        // COMMUNITYID is read on every call, so a house changed elsewhere takes effect on the next
        // refresh.
        c2BHttpRequest.getHttpResponse(Http.GETALLLEASEHOUSE + "COMMUNITYID=" + communityId
                + "&FKEY=" + c2BHttpRequest.getKey(communityId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        // Stopped before parsing, so a failed or unparseable reply does not leave the refresh
        // indicator spinning.
        srlView.setRefreshing(false);
        RsHouseLease model = DataPaser.json2Bean(json, RsHouseLease.class);
        // On failure the previous listings stay on screen.
        if (model != null && "101".equals(model.getCode()) && model.getData() != null) {
            houses.clear();
            houses.addAll(model.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
