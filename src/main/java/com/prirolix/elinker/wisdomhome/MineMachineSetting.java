/*
 * Screen that renames the hub whose uid arrives as the "uid" intent extra. The confirm row rejects
 * an empty field with a toast; otherwise it sends the text through DeviceApi.modifyHubName and
 * closes the screen only when the result event reports success, so after a failure the user can
 * edit the name and try again. The back row simply finishes.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

public class MineMachineSetting extends Activity{
    EditText device_name;
    RelativeLayout device_name_confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_name_setting);
        device_name = (EditText) findViewById(R.id.device_name);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        device_name_confirm = (RelativeLayout) findViewById(R.id.device_name_confirm);
        device_name_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming, so a name made only of spaces
                // passes the empty check.
                String trim = device_name.getText().toString();
                if (TextUtils.isEmpty(trim)){
                    Toast.makeText(MineMachineSetting.this, "主机名称不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The uid is read at click time from the launching intent and is null if the
                    // extra is absent.
                    String uid = getIntent().getStringExtra("uid");
                    DeviceApi.modifyHubName(App.userName, uid, trim, new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            if (baseEvent.isSuccess()){
                                Toast.makeText(MineMachineSetting.this, "主机名称修改成功", Toast.LENGTH_SHORT).show();
                                // Finishing only on success keeps the typed name on screen after a
                                // failure.
                                finish();
                            }else {
                                Toast.makeText(MineMachineSetting.this, "主机名称修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
