/*
 * Changes the user's password. onClick checks the new password's length and that it was typed the
 * same twice, then posts the old and new passwords with the user ID, a timestamp and a getKey
 * value to the edit-password endpoint. OnResponse shows the server's message for any parsed reply
 * and, on code "101", stores the new password under LOGIN_PWD and closes the page.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

/**
 * 修改密码
 */
public class SetPwdActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private EditText et_old_pwd, et_new_pwd, et_new_pwd2;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Kept in a field because OnResponse saves it only after the server accepts the change.
     */
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_submit:
                // Passwords are not trimmed, so spaces count as characters; the old password gets
                // no local check.
                String oldPwd = et_old_pwd.getText().toString();
                newPwd = et_new_pwd.getText().toString();
                // Accepted lengths run from 6 to 12 inclusive: 5 or 13 characters are rejected,
                // while 6 and 12 pass.
                if (newPwd.length() < 6 || newPwd.length() > 12) {
                    ToastUtil.showMessage(this, "密码长度应为6-12位");
                    return;
                }
                // Compared exactly, case and spaces included.
                if (!newPwd.equals(et_new_pwd2.getText().toString())) {
                    ToastUtil.showMessage(this, "两次密码输入不一样");
                    return;
                }
                String userId = PrefrenceUtils.getStringUser("userId", this);
                String timestamp = System.currentTimeMillis() + "";
                RequestParams params = new RequestParams();
                // getKey takes the user ID and the same timestamp that is sent as TIMESTAMP.
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("USERID", userId);
                params.addBodyParameter("OLDPASSWORD", oldPwd);
                params.addBodyParameter("PASSWORD", newPwd);
                c2BHttpRequest.postHttpResponse(Http.EDITPASSWORD, params, 1);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int type) {
        BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
        if (model == null) {
            // An unparseable reply is dropped without any message.
            return;
        }
        ToastUtil.showMessage(this, model.getMsg());
        if ("101".equals(model.getCode())) {
            // The stored password changes only on success, so a rejected change leaves LOGIN_PWD
            // as it was.
            PrefrenceUtils.saveUser("LOGIN_PWD", newPwd, this);
            finish();
        }
    }
}
