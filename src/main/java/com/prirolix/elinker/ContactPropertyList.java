/*
 * Property contact list. On creation, it requests the community's department phone entries, signed
 * with the community id and a timestamp. A 101 reply refills the contacts list shown by
 * ContactPropertyAdapter, and tapping a row passes that entry's TEL to PhoneUtil.callPhone.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.adapter.ContactPropertyAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.RsContact;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PhoneUtil;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系物业：各部门电话，点击拨打
 */
public class ContactPropertyList extends BaseActivity implements HttpListener {

    /**
     * Handed to the adapter at construction, so updates change it in place instead of replacing
     * it.
     */
    private List<RsContact.Contact> contacts = new ArrayList<>();
    private ContactPropertyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        ((TextView) findViewById(R.id.title)).setText("联系物业");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new ContactPropertyAdapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter and this handler share one list, so the position indexes contacts
                // directly.
                PhoneUtil.callPhone(ContactPropertyList.this, contacts.get(position).getTEL());
            }
        });

        // A local variable, because this screen makes only this one request per creation.
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String timestamp = System.currentTimeMillis() + "";
        // The key here comes from the community id, and the same timestamp is sent as TIMESTAMP.
        c2BHttpRequest.getHttpResponse(Http.GETCONTACT + "COMMUNITYID=" + communityId
                + "&FKEY=" + c2BHttpRequest.getKey(communityId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        RsContact model = DataPaser.json2Bean(json, RsContact.class);
        // A null, failed or data-less reply leaves the list as it was, which is empty on first
        // load.
        if (model != null && "101".equals(model.getCode()) && model.getData() != null) {
            contacts.clear();
            contacts.addAll(model.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
