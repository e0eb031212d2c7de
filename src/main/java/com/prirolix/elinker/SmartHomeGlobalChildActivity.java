/*
 * Shows the devices of one area passed in by the caller: the title is the area master's scene
 * name, and a grid lists its detail entries through GlobalChildAdapter.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prirolix.elinker.adapter.GlobalChildAdapter;
import com.prirolix.elinker.vo.SmartQuyu;

/**
 * 区域内的设备（extra deviceInfo）
 */
public class SmartHomeGlobalChildActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_child);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must put a SmartQuyu under deviceInfo; both the title and the grid read from
        // it.
        SmartQuyu quyu = (SmartQuyu) getIntent().getSerializableExtra("deviceInfo");
        ((TextView) findViewById(R.id.title)).setText(quyu.getMaster().getSCENENAME());
        ((GridView) findViewById(R.id.gv_device)).setAdapter(new GlobalChildAdapter(this, quyu.getDetail()));
    }
}
