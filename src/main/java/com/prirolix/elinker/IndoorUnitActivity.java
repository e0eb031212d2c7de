/*
 * Lists the user's indoor units and saves the tapped one's ID as the current unit before closing.
 * The list is requested once in onCreate. OnResponse replaces units and shows their names, marking
 * the one whose ID matches the saved INDOORUNITID. The click handler reads units at the tapped
 * position.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.RsIndoorUnit;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的室内机：选择当前室内机
 */
public class IndoorUnitActivity extends BaseActivity implements HttpListener {

    private ListView unit_list;
    /**
     * Replaced by each reply; list positions map to it by index.
     */
    private List<RsIndoorUnit.IndoorUnit> units = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_unit);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        unit_list = (ListView) findViewById(R.id.unit_list);
        unit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved under the same key OnResponse compares against, so reopening the page
                // marks this unit as current.
                PrefrenceUtils.saveUser("INDOORUNITID", units.get(position).getINDOORUNITID(), IndoorUnitActivity.this);
                ToastUtil.showMessage(IndoorUnitActivity.this, "当前室内机：" + units.get(position).getNAME());
                finish();
            }
        });
        // Kept local: the request is made once here and the page has no later refresh.
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(Http.GETMYUNIT + "USERID=" + userId + "&FKEY="
                + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int type) {
        RsIndoorUnit rs = DataPaser.json2Bean(result, RsIndoorUnit.class);
        // On failure no adapter is set, so the list stays empty and nothing can be chosen.
        if (rs == null || !"101".equals(rs.getCode()) || rs.getData() == null) {
            return;
        }
        units = rs.getData();
        String current = PrefrenceUtils.getStringUser("INDOORUNITID", this);
        List<String> names = new ArrayList<>();
        for (RsIndoorUnit.IndoorUnit unit : units) {
            // Example: with saved ID "u2", the unit whose ID is "u2" gets the current marker after
            // its name, and the other names are unchanged.
            names.add(unit.getNAME() + (current.equals(unit.getINDOORUNITID()) ? "（当前）" : ""));
        }
        unit_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
