/*
 * Shows the service phone stored in user preferences under SERVICEPHONE, or a placeholder text
 * when that stored value is empty.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.util.PrefrenceUtils;

/**
 * 固话：物业服务电话
 */
public class FixedPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_phone);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No request is made here; the number shown comes only from local preferences.
        String phone = PrefrenceUtils.getStringUser_("SERVICEPHONE", this);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone.isEmpty() ? "暂无物业服务电话" : phone);
    }
}
