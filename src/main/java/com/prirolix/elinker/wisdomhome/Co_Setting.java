/*
 * Settings screen for one device. onCreate takes the Device from the intent and shows its name,
 * and onResume reloads the locally cached sensor event to show the alarm mode and the brightness.
 * onClick routes taps to deletion, renaming, the mode, brightness and info screens. Renaming is
 * the only flow that reports back: NameSetting is started for a result with request code 6, and
 * onActivityResult shows the returned name. The mode and brightness screens receive the alarmLevel
 * and brightness values that onResume reads each time this screen returns to the foreground.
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

public class Co_Setting extends Activity implements View.OnClickListener {
    LinearLayout btn_back;
    LinearLayout delete;
    RelativeLayout device_name_container;
    RelativeLayout turn_image_container;
    RelativeLayout move_zhen_container;
    RelativeLayout voice_zhen_container;
    RelativeLayout delete_device;
    TextView device_name;
    TextView turn_image;
    TextView move_zhen;
    TextView belong_room;
    TextView image_zhen;
    /**
     * Set only if the intent's device extra is a Device. uid is derived from it and is used both
     * for the local sensor lookup and for deletion.
     */
    private Device homemateDevice;
    private String uid;
    private int muteStatus;
    private int alarmLevel;
    private int brightness;
    private SensorEvent sensorData;
    private CoFormalinApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reading the intent before super.onCreate works because getIntent does not depend on the
        // view hierarchy. Views are looked up only after setContentView.
        Serializable extra = getIntent().getSerializableExtra("device");
        if (extra != null && extra instanceof Device) {
            homemateDevice = (Device) extra;
        }
        if (homemateDevice != null) {
            uid = homemateDevice.getUid();
        }
        api = new CoFormalinApi();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_setting);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        delete = (LinearLayout) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        device_name_container = (RelativeLayout) findViewById(R.id.device_name_container);
        turn_image_container = (RelativeLayout) findViewById(R.id.turn_image_container);
        move_zhen_container = (RelativeLayout) findViewById(R.id.move_zhen_container);
        voice_zhen_container = (RelativeLayout) findViewById(R.id.voice_zhen_container);
        delete_device = (RelativeLayout) findViewById(R.id.delete_device);
        delete_device.setOnClickListener(this);
        device_name_container.setOnClickListener(this);
        turn_image_container.setOnClickListener(this);
        move_zhen_container.setOnClickListener(this);
        voice_zhen_container.setOnClickListener(this);
        device_name = (TextView) findViewById(R.id.device_name);
        device_name.setText(homemateDevice.getDeviceName());
        turn_image = (TextView) findViewById(R.id.turn_image);
        move_zhen = (TextView) findViewById(R.id.move_zhen);
    }

    @Override
    protected void onResume() {
        // Re-read on every resume, so values changed in the mode or brightness screens show here
        // when those screens finish.
        sensorData = LocalDataApi.getSensorEvent(uid);
        alarmLevel = sensorData.getAlarmLevel();
        brightness = sensorData.getBrightness();
        muteStatus = sensorData.getMuteStatus();

        // alarmLevel 1, 2 and 3 map to the office, health and mother-and-baby mode labels. Any
        // other value leaves the label as it was.
        if (alarmLevel == 1) {
            turn_image.setText("办公");
        } else if (alarmLevel == 2) {
            turn_image.setText("健康");
        } else if (alarmLevel == 3) {
            turn_image.setText("孕婴");
        }
        // Brightness is shown as a percentage computed as brightness*6+10. For example, level 5
        // gives 40% and level 0 gives 10%.
        move_zhen.setText((brightness * 6 + 10) + "%");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.delete_device:
                // Deletion is guarded by a confirm dialog. Only the positive button calls
                // DeviceApi.deleteDevice for the current user and uid. The result is reported only
                // by a toast, and this screen stays open.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                TextView textView = new TextView(this);
                textView.setText("您确定删除该设备吗？");
                builder.setView(textView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceApi.deleteDevice(App.userName, uid, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent baseEvent) {
                                if (baseEvent.isSuccess()) {
                                    Toast.makeText(Co_Setting.this, "设备删除成功", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(Co_Setting.this, "设备删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                // The cancel handler is empty because AlertDialog dismisses itself when any of its
                // buttons is pressed.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.device_name_container:
                intent = new Intent(this, NameSetting.class);
                intent.putExtra("device", homemateDevice);
                // Request code 6 must match the check in onActivityResult, which is the only place
                // a new name comes back.
                startActivityForResult(intent, 6);
                break;
            case R.id.turn_image_container:
                intent = new Intent(this, FormalinModelActivity.class);
                intent.putExtra("device", homemateDevice);
                // Passes the alarmLevel read in onResume under the key model, and the brightness
                // level under light below.
                intent.putExtra("model", alarmLevel);
                startActivity(intent);
                break;
            case R.id.move_zhen_container:
                intent = new Intent(this, FormalinLight.class);
                intent.putExtra("device", homemateDevice);
                intent.putExtra("light", brightness);
                startActivity(intent);
                break;
            case R.id.voice_zhen_container:
                intent = new Intent(this, FormalinDeviceMessage.class);
                intent.putExtra("device", homemateDevice);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 6 is handled. A missing or empty result name keeps
        // the current label, since getString falls back to the given empty default.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String newName = extras.getString("result", "");
            if (!TextUtils.isEmpty(newName)) {
                device_name.setText(newName);
            }
        }
    }
}
