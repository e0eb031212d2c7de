/*
 * Shows the smart-home settings layout, and its back control just finishes the activity to return
 * to the screen that launched it.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;

/**
 * 智能家居设置
 */
public class SmartSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_set);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
