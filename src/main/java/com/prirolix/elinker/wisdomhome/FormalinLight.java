/*
 * Lets the user set a monitor's brightness with a SeekBar. The current level comes in as the light
 * extra, read only when a Device extra is present, and maps to seek progress in steps of six. When
 * the user lets go of the bar, the progress is rounded back to a level and sent through
 * CoFormalinApi.setLight with the device's UID and ID.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.api.CoFormalinApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.event.BaseEvent;

public class FormalinLight extends Activity {
    SeekBar light_formalin;
    TextView lignt_num;
    private Device homemateDevice;
    private String uid;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalin_light);
        //接收传递过来的device
        Intent intent=getIntent();
        Object extra = intent.getSerializableExtra("device");
        if(extra!=null&&extra instanceof Device){
            this.homemateDevice=(Device)extra;
            this.light = getIntent().getIntExtra("light", 0);
        }
        if(homemateDevice!=null){
            uid=homemateDevice.getUid();
            deviceId=homemateDevice.getDeviceId();
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final CoFormalinApi api= new CoFormalinApi();
        lignt_num= (TextView) findViewById(R.id.lignt_num);
        light_formalin= (SeekBar) findViewById(R.id.light_formalin);
        // Level maps to percent as level*6+10, so level 0 reads 10% and level 15 reads 100%.
        lignt_num.setText(light*6+10+"%");
        // A max of 90 with six progress units per level allows levels 0 to 15.
        light_formalin.setMax(90);
        light_formalin.setProgress(light*6);
        light_formalin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rounds progress to the nearest level: progress 45 gives 7.5+0.5, truncated to 8.
                int level=(int)((seekBar.getProgress()/6.0)+0.5);
                api.setLight(uid, App.userName, deviceId, level, 0, new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        if(event.isSuccess()){
                            Toast.makeText(FormalinLight.this,"亮度修改成功",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The label changes at once rather than waiting for the device; the toast shows
                // only on success. Level 8 shows 58%.
                lignt_num.setText(level*6+10+"%");//设置文字
            }



        });
    }
    private int light;

}
