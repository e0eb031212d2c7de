/*
 * Infrared TV detail screen showing the SmartControl passed as the smartControl extra: a title and
 * an online or offline label.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.vo.SmartControl;

/**
 * 红外电视（extra smartControl）：名称和在线状态
 */
public class DeviceKnowTVActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_tv);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must supply the extra, because the lines below use it without a check. NAME
        // is preferred and DEVICENAME is used when NAME is null. A DEVICESTATUS of 0 shows
        // offline; any other value, including null, shows online.
        SmartControl smartControl = (SmartControl) getIntent().getSerializableExtra("smartControl");
        ((TextView) findViewById(R.id.title)).setText(smartControl.getNAME() != null ? smartControl.getNAME() : smartControl.getDEVICENAME());
        ((TextView) findViewById(R.id.state)).setText("0".equals(smartControl.getDEVICESTATUS()) ? "离线" : "在线");
    }
}
