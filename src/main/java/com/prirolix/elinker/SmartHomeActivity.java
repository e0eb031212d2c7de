/*
 * Shows the alarm log of the indoor unit kept in user preferences. onCreate sends one GET with
 * INDOORUNITID, a getKey value computed from that ID and a timestamp, and the timestamp itself.
 * OnResponse binds the returned logs to a new CTLogAdapter.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prirolix.elinker.adapter.CTLogAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.model.CoolTouchLog;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

/**
 * 报警记录：室内机设备的报警日志
 */
public class SmartHomeActivity extends BaseActivity implements HttpListener {

    private ListView log_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_log);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        log_list = (ListView) findViewById(R.id.log_list);
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        // This one ID is both the query parameter and the getKey input, together with the
        // timestamp also sent as TIMESTAMP.
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", this);
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(Http.GETINDOORUNITCELLALARM + "INDOORUNITID=" + INDOORUNITID + "&FKEY="
                + c2BHttpRequest.getKey(INDOORUNITID, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int type) {
        CoolTouchLog log = DataPaser.json2Bean(result, CoolTouchLog.class);
        // An adapter is set only when the reply parses with code "101" and a non-null log list;
        // any other reply leaves the list empty and shows no message.
        if (log != null && "101".equals(log.getCode()) && log.getLogs() != null) {
            log_list.setAdapter(new CTLogAdapter(this, log.getLogs()));
        }
    }
}
