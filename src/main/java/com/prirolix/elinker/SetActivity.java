/*
 * Settings page whose one action is logging out. The logout button opens a confirmation dialog,
 * and only its confirm button calls Util.exit, then MyActivityManager.killAllActivity, then starts
 * Login_Activity with the new-task flag. Cancel only dismisses the dialog.
 */
package com.prirolix.elinker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirolix.elinker.base.MyActivityManager;
import com.prirolix.util.Util;

/**
 * 设置：退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.set_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.set_logout:
                new AlertDialog.Builder(this).setTitle(R.string.exit).setMessage(R.string.exit_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 清空登录信息，回到登录页
                                Util.exit(SetActivity.this);
                                // Pages are closed before the login page is started, so the new
                                // login page is not yet open when killAllActivity runs.
                                MyActivityManager.killAllActivity();
                                Intent intent = new Intent(SetActivity.this, Login_Activity.class);
                                // The new-task flag is set on the login intent before it is
                                // started.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
                break;
        }
    }
}
