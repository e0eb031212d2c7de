/*
 * Lets the user rename a family. The user ID and family ID come from the launching intent, and
 * confirming sends the typed name to FamilyApi.modifyFamilyNickname, which closes the screen when
 * the change succeeds.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirolix.elinker.R;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

public class FamilyManager extends Activity {
    EditText device_name;
    RelativeLayout device_name_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_manager);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyManager.this.finish();
            }
        });

        // Declared final so that the click listener and the result callback nested inside it can
        // read them.
        final String userId = getIntent().getStringExtra("userId");
        final String familyId = getIntent().getStringExtra("familyId");
        device_name = (EditText) findViewById(R.id.device_name);
        device_name_confirm = (RelativeLayout) findViewById(R.id.device_name_confirm);
        device_name_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = device_name.getText().toString();
                // An empty name only shows a toast and sends no request.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(FamilyManager.this, "家庭名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    FamilyApi.modifyFamilyNickname(userId, familyId, nickname, new BaseResultListener.DataListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent, Object o) {
                            // The screen closes only on success. A failed request leaves it open
                            // and shows no message.
                            if (baseEvent.isSuccess()) {
                                Toast.makeText(FamilyManager.this, "家庭名称修改成功", Toast.LENGTH_SHORT).show();
                                FamilyManager.this.finish();
                            }
                        }
                    });
                }

            }
        });
    }
}
