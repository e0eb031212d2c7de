/*
 * Shows a formaldehyde reading for one device on an ArcView and tints the screen to match.
 * onCreate takes the device, family ID and main UID from the intent, then starts a Handler loop.
 * Every 50 ms the loop reads the device's local SensorData, turns the HCHO concentration into a
 * grade for the arc, and copies the arc's color onto the background, container, top bar and
 * message text. The loop runs on the main thread and stops when no sensor data is found or when
 * onDestroy clears its pending messages. The two panels open the record and settings screens.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.view.ArcView;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.SensorData;

public class FormalinActivity extends Activity implements View.OnClickListener{
    ArcView view;
    RelativeLayout re_top;
    LinearLayout setting,message_record,ll_container;
    TextView famalin_message;
    private String familyID;
    private String mainID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.formalin_activity);
        //接收传递过来的device
        Intent intent=getIntent();
        Object extra = intent.getSerializableExtra("device");
        if(extra!=null&&extra instanceof Device){
            homemateDevice=(Device)extra;
        }
        familyID=getIntent().getStringExtra("familyID");
        mainID=getIntent().getStringExtra("UID");
        uid=homemateDevice.getUid();
        // The message is handled on the main looper only after onCreate returns, so the views
        // looked up below are already set when the handler first runs.
        handler.sendEmptyMessage(0);

        //初始化控件
        view= (ArcView) findViewById(R.id.formalin_view);
        ll_container= (LinearLayout) findViewById(R.id.ll_container);
        setting= (LinearLayout) findViewById(R.id.setting);
        famalin_message= (TextView) findViewById(R.id.famalin_message);
        message_record= (LinearLayout) findViewById(R.id.message_record);
        message_record.setOnClickListener(this);
        setting.setOnClickListener(this);
        view.setLister(new ArcView.OnArcViewCliLister() {
            @Override
            public void onClick() {
            }
        });
        re_top=(RelativeLayout)findViewById(R.id.re_top);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置初始颜色
        String start="#94CE72";
        // Green starting color, shown until the first reading tints the screen.
        int color = Color.parseColor(start);
        view.setBackgroundColor(color);
        ll_container.setBackgroundColor(color);
        re_top.setBackgroundColor(color);
        famalin_message.setTextColor(color);
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SensorData sensorData = LocalDataApi.getSensorData(uid);
            if(sensorData!=null){
                int value = sensorData.getHchoConcentration();
                // Concentration is scaled down by one hundred into a float grade, so a value of 35
                // becomes 0.35.
                float grade=value/100.0f;
                view.setGrade(grade);
                view.postInvalidate();//主动刷新
                //获取圆弧颜色值
                int color = view.getColor();
                //设置圆背景颜色值
                view.setBackgroundColor(color);
                //设置上面的颜色
                ll_container.setBackgroundColor(color);
                re_top.setBackgroundColor(color);
                famalin_message.setTextColor(color);
                // Reschedules itself only inside the null check, so a missing reading ends the
                // polling.
                handler.sendEmptyMessageDelayed(0,50);
            }
        }
    };
    private Device homemateDevice;
    private String uid;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending poll so the handler stops reading data and touching views once the
        // screen is gone.
        handler.removeMessages(0);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.message_record:
                Intent intent3=new Intent(FormalinActivity.this,FormalinRecord.class);
                intent3.putExtra("familyID",familyID);
                // The record screen gets the family ID and main UID as well as the device; the
                // settings screen below gets only the device.
                intent3.putExtra("UID",mainID);
                intent3.putExtra("device",homemateDevice);
                startActivity(intent3);
                break;
            case R.id.setting:
                Intent intent1=new Intent(FormalinActivity.this,FormalinSetting.class);
                intent1.putExtra("device",homemateDevice);
                startActivity(intent1);
                break;
        }
    }
}
