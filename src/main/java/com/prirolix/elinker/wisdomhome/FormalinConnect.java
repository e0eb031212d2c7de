/*
 * Shows the result of connecting a formaldehyde monitor. onCreate sets the title and registers a
 * receiver for the FormalinNetNotice.CONNECTIONG broadcast, which onDestroy unregisters. The
 * receiver sets the status text from the broadcast's message extra. The button opens Start_Main
 * whatever the status.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.Start_Main;

public class FormalinConnect extends Activity {
    TextView connect_desc, add_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoou_contacting);
        connect_desc = (TextView) findViewById(R.id.connect_desc);
        add_device = (TextView) findViewById(R.id.add_device);
        add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FormalinConnect.this, Start_Main.class));

            }
        });
        ((TextView) findViewById(R.id.title)).setText("甲醛监测仪连接");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FormalinNetNotice.CONNECTIONG);
        // Paired with the unregister in onDestroy, so the receiver lives as long as this activity.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(FormalinNetNotice.CONNECTIONG)) {
                String message = intent.getStringExtra("message");
                // Only the exact string success counts as connected; any other message shows the
                // failure text. Either way the button label becomes OK.
                if (message.equals("success")) {
                    connect_desc.setText("设备连接成功");
                    add_device.setText("确定");
                } else {
                    connect_desc.setText("设备连接失败");
                    add_device.setText("确定");
                }
            }

        }
    };
}
