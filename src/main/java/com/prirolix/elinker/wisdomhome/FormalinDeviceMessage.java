/*
 * Shows details of one sensor device from locally stored data. The device comes from the intent
 * extra. Its UID selects both the stored SensorData and the Gateway record. The three text views
 * are filled from them once in onCreate.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.Gateway;
import com.orvibo.homemate.bo.SensorData;
import com.orvibo.homemate.dao.GatewayDao;

public class FormalinDeviceMessage extends Activity {
    private Device homemateDevice;
    SensorData sensorData;

    TextView MAC_address, ip, version;
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalin_device_message);
        //接收传递过来的device
        Intent intent = getIntent();
        Object extra = intent.getSerializableExtra("device");
        if (extra != null && extra instanceof Device) {
            homemateDevice = (Device) extra;
        }
        if (homemateDevice != null) {
            uid = homemateDevice.getUid();
        }
        // Device type 66 swaps the layout's default name for the CO monitor name; other types keep
        // the default.
        if(homemateDevice.getDeviceType()==66){
            TextView name = (TextView)findViewById(R.id.name);
            name.setText("智能CO监测仪");
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MAC_address = (TextView) findViewById(R.id.MAC_address);
        ip = (TextView) findViewById(R.id.ip);
        version = (TextView) findViewById(R.id.version);
        sensorData = LocalDataApi.getSensorData(uid);
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
        // The MAC field shows a fixed no-data text, the ip field shows the sensor's battery value
        // with a percent sign, and version shows the gateway's software version.
        MAC_address.setText("暂无数据");
        ip.setText(sensorData.getBatteryValue()+"%");
        version.setText(gateway.getSoftwareVersion()+"");
    }
}
