/*
 * Lets the user pick one of three operating modes for a monitor, shown as three buttons with one
 * highlighted and a matching picture. The device and current mode arrive as intent extras, and
 * onCreate highlights the button for that mode and loads its picture. Each button click highlights
 * itself, loads its picture at the image view's measured size, and sends the mode to the device
 * through CoFormalinApi.setArmLevel. The highlighted button is activated with white text; the
 * other two are deactivated with orange text.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.api.CoFormalinApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.event.BaseEvent;

public class FormalinModelActivity extends Activity implements View.OnClickListener {
    Button work_button, health_button, baby_button;
    private CoFormalinApi api;
    ImageView imageView;
    /**
     * Measured size of the image view, 0 until the first pre-draw; used to size pictures loaded on
     * click.
     */
    private int height,width;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalin_model);
        //接收传递过来的值选定模式
        Intent intent=getIntent();
        Object extra = intent.getSerializableExtra("device");
        if(extra!=null&&extra instanceof Device){
            this.homemateDevice=(Device)extra;
            // The mode is read only when a Device extra is present; without one it stays 0.
            this.model = getIntent().getIntExtra("model",0);
        }
        if(homemateDevice!=null){
            uid=homemateDevice.getUid();
            deviceId=homemateDevice.getDeviceId();
        }
        //声明控件
        health_button = (Button) findViewById(R.id.health_button);
        work_button = (Button) findViewById(R.id.work_button);
        baby_button = (Button) findViewById(R.id.baby_button);
        imageView = (ImageView) findViewById(R.id.formalin_image);
        //绑定监听
        findViewById(R.id.btn_back).setOnClickListener(this);
        health_button.setOnClickListener(this);
        work_button.setOnClickListener(this);
        baby_button.setOnClickListener(this);
        //先锁定第一项
        health_button.setActivated(true);
        health_button.setTextColor(Color.parseColor("#ffffff"));
        // Records the image view's measured size before each draw so clicks can load pictures
        // sized to the view; the listener is never removed, and returning true lets each draw go
        // ahead.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                height = imageView.getMeasuredHeight();
                width = imageView.getMeasuredWidth();
                return true;
            }
        });
        api = new CoFormalinApi();
        // Modes map to buttons as 1 work, 2 health, 3 baby, the same numbers the click handler
        // sends to setArmLevel.
        if(model==1){
            work_button.setActivated(true);
            work_button.setTextColor(Color.parseColor("#ffffff"));
            baby_button.setActivated(false);
            baby_button.setTextColor(Color.parseColor("#f37f4c"));
            health_button.setActivated(false);
            health_button.setTextColor(Color.parseColor("#f37f4c"));
            // The first picture loads without a size override, since width and height stay 0 until
            // the first pre-draw.
            Glide.with(FormalinModelActivity.this).load(R.drawable.work_model).into(imageView);
        }else if(model==2){
            health_button.setActivated(true);
            health_button.setTextColor(Color.parseColor("#ffffff"));
            work_button.setActivated(false);
            work_button.setTextColor(Color.parseColor("#f37f4c"));
            baby_button.setActivated(false);
            baby_button.setTextColor(Color.parseColor("#f37f4c"));
            Glide.with(FormalinModelActivity.this).load(R.drawable.health_model).into(imageView);
        }else if(model==3){
            baby_button.setActivated(true);
            baby_button.setTextColor(Color.parseColor("#ffffff"));
            work_button.setActivated(false);
            work_button.setTextColor(Color.parseColor("#f37f4c"));
            health_button.setActivated(false);
            health_button.setTextColor(Color.parseColor("#f37f4c"));
            Glide.with(FormalinModelActivity.this).load(R.drawable.baby_model).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.baby_button:
                baby_button.setActivated(true);
                baby_button.setTextColor(Color.parseColor("#ffffff"));
                work_button.setActivated(false);
                work_button.setTextColor(Color.parseColor("#f37f4c"));
                health_button.setActivated(false);
                health_button.setTextColor(Color.parseColor("#f37f4c"));
                // Loaded at the width and height recorded by the pre-draw listener.
                Glide.with(FormalinModelActivity.this).load(R.drawable.baby_model).override(width,height).into(imageView);

                // Sends mode 3 for baby; the highlight and picture have already changed locally
                // before the request goes out.
                api.setArmLevel(App.userName, uid, deviceId, 3, 0, new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        if(event.isSuccess()){
                        }
                    }
                });
                break;
            case R.id.health_button:
                Glide.with(FormalinModelActivity.this).load(R.drawable.health_model).override(width,height).into(imageView);
                health_button.setActivated(true);
                health_button.setTextColor(Color.parseColor("#ffffff"));
                work_button.setActivated(false);
                work_button.setTextColor(Color.parseColor("#f37f4c"));
                baby_button.setActivated(false);
                baby_button.setTextColor(Color.parseColor("#f37f4c"));
                // Sends mode 2 for health.
                api.setArmLevel(App.userName, uid, deviceId, 2, 0, new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        if(event.isSuccess()){
                        }
                    }
                });
                break;
            case R.id.work_button:
                Glide.with(FormalinModelActivity.this).load(R.drawable.work_model).override(width,height).into(imageView);
                work_button.setActivated(true);
                work_button.setTextColor(Color.parseColor("#ffffff"));
                baby_button.setActivated(false);
                baby_button.setTextColor(Color.parseColor("#f37f4c"));
                health_button.setActivated(false);
                health_button.setTextColor(Color.parseColor("#f37f4c"));
                // Sends mode 1 for work.
                api.setArmLevel(App.userName, uid, deviceId, 1, 0, new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        if(event.isSuccess()){
                        }
                    }
                });
                break;
        }
    }

    private String uid;
    private String deviceId;
    private Device homemateDevice;
    /**
     * Current mode from the intent: 1 work, 2 health, 3 baby; any other value leaves the health
     * highlight with no picture.
     */
    private int model;
}
