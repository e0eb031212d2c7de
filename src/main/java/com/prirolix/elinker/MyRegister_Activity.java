/*
 * Runs the account sign-up screen, which has two steps. Tapping the verify button posts the phone
 * number with tag 0 and starts a 60-second countdown; a tag-0 reply with code "101" stores the
 * server's code in `code`. Tapping next checks the password length and that a code was requested,
 * then compares the typed code with `code`. On a match it signals `handler`, which checks the
 * fields and posts the registration with tag 1. A tag-1 "101" reply saves the login details
 * locally and closes the screen.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.MyRegistBean;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

public class MyRegister_Activity extends BaseActivity implements HttpListener, View.OnClickListener {

    private TextView regis_next, ctv_verify;
    private CountDownTimer time;
    private EditText regis_putphone, et_verification_code;
    private EditText login_editText1,//账号.
                    login_username,
            login_editText3,//确认密码.
            login_editText2;//密码.
    private ImageView regis_back;
    private C2BHttpRequest c2BHttpRequest;
    private String user_phone;
    private String verification_code;
    /**
     * Stays 0 until a verification request has been sent, then becomes 1; nothing sets it back, so
     * one request is enough for later attempts to pass the check in onClick.
     */
    int index = 0;
    private String uName;
    private String userName;
    private String pwd2;
    private String pwd1;
    /**
     * The code issued by the server in a tag-0 reply. It stays null until a "101" reply arrives,
     * so no typed code can match before then.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The activity is passed as the HttpListener, and OnResponse tells the replies apart by
        // the tag given to each postHttpResponse call.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
    }

    private void initView() {
        // The field names do not follow the views: login_editText1 holds the account name (view
        // login_username) and login_username holds the real name (view realname).
        login_editText1 = (EditText) findViewById(R.id.login_username);
        login_username = (EditText) findViewById(R.id.realname);
        login_editText3 = (EditText) findViewById(R.id.login_editText3);
        login_editText2 = (EditText) findViewById(R.id.login_editText2);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        regis_putphone = (EditText) findViewById(R.id.regis_putphone);
        regis_next = (TextView) findViewById(R.id.regis_next);
        ctv_verify = (TextView) findViewById(R.id.ctv_verify);
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_next.setOnClickListener(this);
        regis_back.setOnClickListener(this);
        ctv_verify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_verify:
                // user_phone is captured only here; the registration later sends this value, not
                // whatever the phone field holds at that time.
                user_phone = regis_putphone.getText().toString().trim();
                if (!TextUtils.isEmpty(user_phone)) {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("mobile", user_phone);
                    c2BHttpRequest.postHttpResponse("http://cloud.example:8080/hxcloud/sendMsg/sendValidationMsg", params, 0);
                    index = 1;
                    // Runs 60000 ms with 1000 ms ticks. The button stays unclickable until
                    // TimeCount.onFinish re-enables it, so only one countdown runs at a time.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    ctv_verify.setClickable(false);
                } else {
                    Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regis_back:
                finish();
                break;
            case R.id.regis_next:
                // These four values are read untrimmed, unlike the phone number and the code, so
                // spaces count toward length and equality.
                uName = login_editText1.getText().toString();
                userName = login_username.getText().toString();
                pwd1 = login_editText2.getText().toString();
                pwd2 = login_editText3.getText().toString();

                // Only pwd1's length is checked here. An empty value fails as length 0, "12345"
                // (5) is rejected and "123456" passes; pwd2 is compared later in handler.
                if(pwd1.length() < 6 ||pwd1.length() > 12){//密码长度  简单判断
                    Toast.makeText(this, "密码长度应为6-12位", Toast.LENGTH_SHORT).show();
                    return ;
                }

                verification_code = et_verification_code.getText().toString().trim();
                // The password check comes first, so a short password is reported even when no
                // code has been requested.
                if (index == 0) {
                    Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(verification_code)) {
                    // When the typed code differs from the stored one, this branch ends without a
                    // message.
                    if (verification_code.equals(code)) {
                        // The remaining checks and the network post run in handler; only the
                        // message is sent and its value is not read there.
                        handler.sendEmptyMessage(1);
                    }
                }else {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void OnResponse(String result, int tag) {
        //验证码响应不写入日志
        if(!TextUtils.isEmpty(result) && tag != 0){
            Log.e("OnResponse: ",result);
        }
       // Tag 0 is the reply to the verification-code request sent from onClick.
       if(tag == 0){
          if(result != null){
              MyRegistBean bean = DataPaser.json2Bean(result,MyRegistBean.class);

              if(bean != null){
                  // "101" marks success: the code from the reply's map is kept for the comparison
                  // in onClick. The server's message is shown in both branches.
                  if(bean.getCode().equals("101")){
                       code = bean.getMap().getCode();
                      ToastUtil.showMessage(getApplicationContext(),bean.getMsg());
                  }else {
                      ToastUtil.showMessage(getApplicationContext(),bean.getMsg());

                  }
              }
          }
       }else if (tag == 1){

           //注册结果
           BaseModel model = DataPaser.json2Bean(result,BaseModel.class);
           // Tag 1 is the reply to the registration post built in handler.
           if(model != null ){
               if(model.getCode().equals("101")){{
                   ToastUtil.showMessage(getApplicationContext(),"注册成功");
                   //将手机号和密码保存在本地
                   PrefrenceUtils.saveUser("LOGIN_MOBILE",user_phone,this);
                   PrefrenceUtils.saveUser("LOGIN_PWD",pwd2,this);
                   PrefrenceUtils.saveUser("ISFIRST","TRUE",this);
                   finish();
               }


               }else {
                   ToastUtil.showMessage(getApplicationContext(),model.getMsg());
               }
           }
       }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            ctv_verify.setClickable(true);
            ctv_verify.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division, so 59500 ms shows "59秒"; the last tick may show 0 or 1 before
            // onFinish sets the retry text.
            ctv_verify.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it binds to
     * the main thread's Looper and can show toasts directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The checks run in this order: phone, account name, real name, password,
            // confirmation, then equality. The first one that fails shows a 300 ms toast and
            // stops, so nothing is posted.
            if ("".equals(user_phone) || user_phone == null) {
                ToastUtil.showMessage1(MyRegister_Activity.this, "手机号码不能为空", 300);
                return;
            }

            if ("".equals(uName) || uName == null) {
                ToastUtil.showMessage1(MyRegister_Activity.this, "用户名不能为空", 300);
                return;
            }
            if ("".equals(userName) || userName == null) {
                ToastUtil.showMessage1(MyRegister_Activity.this, "真实姓名不能为空", 300);
                return;
            }
            if ("".equals(pwd1) || pwd1 == null) {
                ToastUtil.showMessage1(MyRegister_Activity.this, "密码不能为空", 300);
                return;
            }
            if ("".equals(pwd2) || pwd2 == null) {
                ToastUtil.showMessage1(MyRegister_Activity.this, "确认密码不能为空", 300);
                return;
            }
            if (!pwd2.equals(pwd1)) {
                ToastUtil.showMessage1(MyRegister_Activity.this, "两次密码输入不一样", 300);
                return;
            }
            RequestParams params = new RequestParams();
            // The same millisecond timestamp must go into both the FKEY computed by getKey from
            // the account name and the TIMESTAMP field.
            String timestamp = System.currentTimeMillis() + "";
            params.addBodyParameter("FKEY", c2BHttpRequest.getKey(uName + "", timestamp));
            params.addBodyParameter("TIMESTAMP", timestamp);//时间戳
            params.addBodyParameter("USERNAME", uName);
            params.addBodyParameter("PASSWORD", pwd1);
            params.addBodyParameter("MOBILE",user_phone);
            params.addBodyParameter("REALNAME",userName);
            // Tag 1 sends the reply to the registration branch of OnResponse.
            c2BHttpRequest.postHttpResponse("http://cloud.example:8080/hxcloud/appcity/register.do", params, 1);
        }

    };
}
