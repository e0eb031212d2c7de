/*
 * Signs the user in with mobile number and password, stores the returned profile and any house in
 * user preferences, and restarts the home screen. The login button validates input and posts a
 * signed request. OnResponse reports errors from the reply, or saves the user fields and calls
 * HousingList.saveHousing when a house is present. It then launches Start_Main in a new task.
 * onResume refills the mobile field from the saved value.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.LoginVo;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

/**
 * 登录
 */
public class Login_Activity extends BaseActivity implements HttpListener, View.OnClickListener {

    private EditText login_mobile, login_pwd;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Captured at click time and read again in OnResponse, so the values saved are those of the
     * last submitted attempt.
     */
    private String mobile, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        login_mobile = (EditText) findViewById(R.id.login_mobile);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册后回到此页时带上新注册的手机号
        login_mobile.setText(PrefrenceUtils.getStringUser_("LOGIN_MOBILE", this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.login_register:
                openActivity(MyRegister_Activity.class);
                break;
            case R.id.login_btn:
                // The mobile number is trimmed, but the password is sent exactly as typed.
                mobile = login_mobile.getText().toString().trim();
                pwd = login_pwd.getText().toString();
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.showMessage(this, "手机号和密码不能为空");
                    return;
                }
                RequestParams params = new RequestParams();
                String timestamp = System.currentTimeMillis() + "";
                // No user ID exists before login, so the key is computed from the mobile number
                // and the timestamp sent with it.
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(mobile, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("MOBILE", mobile);
                params.addBodyParameter("PASSWORD", pwd);
                c2BHttpRequest.postHttpResponse(Http.LOGIN, params, 1);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int type) {
        LoginVo vo = DataPaser.json2Bean(result, LoginVo.class);
        // An unparseable reply is reported as a network problem; a parsed failure shows the
        // server's own message.
        if (vo == null) {
            ToastUtil.showMessage(this, "网络异常，请稍后再试");
            return;
        }
        if (!"101".equals(vo.getCode()) || vo.getData() == null) {
            ToastUtil.showMessage(this, vo.getMsg());
            return;
        }
        LoginVo.User user = vo.getData();
        PrefrenceUtils.saveUser("userId", user.getUSERID(), this);
        PrefrenceUtils.saveUser("USERNAME", user.getUSERNAME(), this);
        PrefrenceUtils.saveUser("MOBILE", user.getMOBILE(), this);
        PrefrenceUtils.saveUser("REALNAME", user.getREALNAME(), this);
        PrefrenceUtils.saveUser("photo", user.getPHOTO(), this);
        PrefrenceUtils.saveUser("SEX", orEmpty(user.getSEX()), this);
        PrefrenceUtils.saveUser("BIRTHDATE", orEmpty(user.getBIRTHDATE()), this);
        PrefrenceUtils.saveUser("EDUCATION", orEmpty(user.getEDUCATION()), this);
        PrefrenceUtils.saveUser("JOB", orEmpty(user.getJOB()), this);
        PrefrenceUtils.saveUser("SIGNATURE", orEmpty(user.getSIGNATURE()), this);
        PrefrenceUtils.saveUser("PTNADDUP", user.getPTNADDUP(), this);
        // LOGIN_MOBILE is the value onResume puts back into the mobile field.
        PrefrenceUtils.saveUser("LOGIN_MOBILE", mobile, this);
        PrefrenceUtils.saveUser("LOGIN_PWD", pwd, this);
        // Written before saveHousing, which overwrites state with "2" when the reply includes a
        // house.
        PrefrenceUtils.saveUser("state", "1", this);
        // Without a house in the reply, any previously stored house values are left as they were.
        if (user.getHouse() != null) {
            HousingList.saveHousing(this, user.getHouse());
        }
        ToastUtil.showMessage(this, "登录成功");
        // 重新进入首页，按新的登录信息加载
        Intent intent = new Intent(this, Start_Main.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so going back from
        // Start_Main cannot return to this login page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // 登录回复中没有的资料存为空，不显示成 "0"
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
