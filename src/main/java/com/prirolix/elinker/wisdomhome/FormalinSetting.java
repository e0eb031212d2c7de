/*
 * Settings screen for one device handed in as the "device" intent extra. onCreate keeps that
 * Device and its uid, creates the CoFormalinApi used for the buzzer and wires every row to
 * onClick. onResume re-reads the latest SensorEvent from local data each time the screen comes to
 * the front, so the mode, buzzer and brightness labels follow whatever the sub-screens changed.
 * onClick opens the sub-screens for name, mode, brightness and device details, or shows confirm
 * dialogs that toggle the buzzer or delete the device. A renamed device comes back through
 * onActivityResult under request code SET_NAME.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.api.CoFormalinApi;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.SensorEvent;
import com.orvibo.homemate.event.BaseEvent;

import java.io.Serializable;

/**
 * Title:甲醛设置
 */
public class FormalinSetting extends Activity implements View.OnClickListener{
    TextView device_name;
    RelativeLayout delete_device;
    TextView turn_image;
    TextView image_zhen;
    TextView move_zhen;
    RelativeLayout device_name_container;
    RelativeLayout turn_image_container;
    RelativeLayout image_zhen_container;
    RelativeLayout move_zhen_container;
    RelativeLayout voice_zhen_container;
    LinearLayout btn_back;
    LinearLayout delete;
    private String uid;
    /**
     * Set only when the "device" extra is a Device; every click handler reads its uid, id or the
     * object itself from here.
     */
    private Device homemateDevice;
    /**
     * Cached copies of the last SensorEvent values; onClick passes them to sub-screens and the
     * buzzer dialog reads and updates muteStatus.
     */
    private int alarmLevel;
    private int brightness;
    private int muteStatus;
    private SensorEvent sensorData;
    private CoFormalinApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a Device instance is accepted; a missing or differently typed extra leaves
        // homemateDevice and uid null.
        Serializable serializableExtra = getIntent().getSerializableExtra("device");
        if (serializableExtra!=null&&serializableExtra instanceof Device){
            homemateDevice = (Device) serializableExtra;
        }
        if (homemateDevice!=null){
            // uid is kept apart from the Device because LocalDataApi.getSensorEvent and
            // DeviceApi.deleteDevice take it directly.
            uid=homemateDevice.getUid();
        }
        // Built before super.onCreate; the buzzer dialog's positive button is its only user here.
        api = new CoFormalinApi();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalin_setting);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        device_name_container = findViewById(R.id.device_name_container);
        turn_image_container = findViewById(R.id.turn_image_container);
        image_zhen_container = findViewById(R.id.image_zhen_container);
        move_zhen_container = findViewById(R.id.move_zhen_container);
        voice_zhen_container = findViewById(R.id.voice_zhen_container);
        delete_device = findViewById(R.id.delete_device);
        delete_device.setOnClickListener(this);
        device_name_container.setOnClickListener(this);
        turn_image_container.setOnClickListener(this);
        image_zhen_container.setOnClickListener(this);
        move_zhen_container.setOnClickListener(this);
        voice_zhen_container.setOnClickListener(this);

        device_name = findViewById(R.id.device_name);
        // Shows the name the Device carried in; onActivityResult replaces it after a rename.
        device_name.setText(homemateDevice.getDeviceName());
        turn_image = findViewById(R.id.turn_image);
        image_zhen = findViewById(R.id.image_zhen);
        move_zhen = findViewById(R.id.move_zhen);
    }

    @Override
    protected void onResume() {
        // Reading the event here rather than in onCreate means values changed in
        // FormalinModelActivity or FormalinLight show up when the user comes back.
        sensorData = LocalDataApi.getSensorEvent(uid);
        alarmLevel = sensorData.getAlarmLevel();
        brightness = sensorData.getBrightness();
        muteStatus = sensorData.getMuteStatus();
        // Only levels 1, 2 and 3 have a label; any other value leaves whatever text the view
        // already had.
        if (alarmLevel==1){
            turn_image.setText("办公");

        }else if (alarmLevel==2){
            turn_image.setText("健康");

        }else if (alarmLevel==3){
            turn_image.setText("孕婴");
        }
        // A muteStatus of 1 shows the buzzer-on label; 0 or any other value shows the buzzer-off
        // label.
        if (muteStatus==1){
            image_zhen.setText("设备蜂鸣器开");
        }else {
            image_zhen.setText("设备蜂鸣器关");
        }
        // The int arithmetic runs before the string join, so brightness 5 gives 5*6+10 = 40 and
        // the label "40%"; 0 gives "10%" and 15 gives "100%".
        move_zhen.setText(brightness*6 + 10+"%");
        super.onResume();
    }

    /**
     * Request code for NameSetting, matched again in onActivityResult.
     */
    private static final int SET_NAME = 6;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.device_name_container:
                Intent intent = new Intent(FormalinSetting.this,NameSetting.class);
                intent.putExtra("device", homemateDevice);
                // Started for a result so the new name can be shown without reloading the device.
                startActivityForResult(intent,SET_NAME);
                break;
            case R.id.turn_image_container:
                Intent intent1 = new Intent(FormalinSetting.this,FormalinModelActivity.class);
                intent1.putExtra("device", homemateDevice);
                // Hands over the cached alarmLevel as "model", alongside the device.
                intent1.putExtra("model",alarmLevel);
                startActivity(intent1);
                break;
            case R.id.image_zhen_container:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                TextView textView = new TextView(this);
                // The question offers the opposite of the current state: muteStatus 1 asks to turn
                // the buzzer off, anything else asks to turn it on.
                if (muteStatus==1){
                    textView.setText("您确定关闭设备蜂鸣器吗？");
                }else {
                    textView.setText("您确定开启设备蜂鸣器吗？");
                }
                builder.setView(textView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the label and muteStatus change, so a second click offers the
                        // opposite change.
                        if (muteStatus==0){
                            // Sends 1 to turn the buzzer on; the label and muteStatus change only
                            // when the result event reports success, so a failure leaves both as
                            // they were.
                            api.setAlarmMute(App.userName, homemateDevice.getUid(), homemateDevice.getDeviceId(), 1, 0, new BaseResultListener.DataListener() {
                                @Override
                                public void onResultReturn(BaseEvent event, Object o) {
                                    if (event.isSuccess()){
                                        Toast.makeText(FormalinSetting.this, "设备蜂鸣器开启成功", Toast.LENGTH_SHORT).show();
                                        image_zhen.setText("设备蜂鸣器开");
                                        muteStatus = 1;
                                    }else {
                                        Toast.makeText(FormalinSetting.this, "设备蜂鸣器开启失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else {
                            // Every nonzero muteStatus lands here and sends 0, turning the buzzer
                            // off.
                            api.setAlarmMute(App.userName, homemateDevice.getUid(), homemateDevice.getDeviceId(), 0, 0, new BaseResultListener.DataListener() {
                                @Override
                                public void onResultReturn(BaseEvent event, Object o) {
                                    if (event.isSuccess()){
                                        Toast.makeText(FormalinSetting.this, "设备蜂鸣器关闭成功", Toast.LENGTH_SHORT).show();
                                        image_zhen.setText("设备蜂鸣器关");
                                        muteStatus = 0;
                                    }else {
                                        Toast.makeText(FormalinSetting.this, "设备蜂鸣器关闭失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });

                // Cancel has no action; the dialog just closes.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.move_zhen_container:
                Intent intent2 = new Intent(FormalinSetting.this,FormalinLight.class);
                intent2.putExtra("device",homemateDevice);
                // Passes the raw brightness value, not the percentage shown in the label.
                intent2.putExtra("light",brightness);
                startActivity(intent2);
                break;
            case R.id.voice_zhen_container:
                Intent intent3 = new Intent(FormalinSetting.this,FormalinDeviceMessage.class);
                intent3.putExtra("device",homemateDevice);
                startActivity(intent3);
                break;
            case R.id.delete_device:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("提示");
                TextView textView1 = new TextView(this);
                textView1.setText("您确定删除该设备吗？");
                builder1.setView(textView1);
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the uid taken in onCreate; the outcome is reported only by a
                        // toast and this screen stays open either way.
                        DeviceApi.deleteDevice(App.userName, uid, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent event) {
                                if (event.isSuccess()){
                                    Toast.makeText(FormalinSetting.this, "设备删除成功", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(FormalinSetting.this, "设备删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final AlertDialog alertDialog1 = builder1.create();
                alertDialog1.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to SET_NAME is handled; other request codes and a cancelled
        // rename are ignored.
        if (requestCode == SET_NAME&&resultCode==RESULT_OK){
            String newName = data.getExtras().getString("result", "");
            // The name is read from "result" with "" as the default, so a missing or empty value
            // keeps the current label.
            if (!TextUtils.isEmpty(newName)) {
                device_name.setText(newName);
            }
        }
    }
}
