/*
 * Edits one profile field chosen by the index extra, or by defaultIndex() when that extra is
 * absent. onCreate takes the title, hint and locally saved text from the TITLES and KEYS row for
 * that index. A save tap validates the input, writes it into the passed UserInfo and posts the
 * whole profile to the server. OnResponse stores the new value locally under the same key and
 * closes on the success code; otherwise it shows the server's message or a network error.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.UserInfo;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

/**
 * 修改一项个人资料（extra index：1 用户名，2 个性签名，3 真实姓名，4 手机号），保存到服务器和本地
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Both arrays are read by index, 1 to 4, and slot 0 is blank so a field number maps straight
     * to its row.
     */
    private static final String[] TITLES = {"", "用户名", "个性签名", "真实姓名", "手机号"};
    private static final String[] KEYS = {"", "USERNAME", "SIGNATURE", "REALNAME", "MOBILE"};
    private int index;
    private UserInfo userInfo;
    private EditText et_content;
    /**
     * The trimmed text from the last save tap, kept so OnResponse stores exactly what was sent.
     */
    private String value;

    /** 调用方没有传 index 时使用 */
    protected int defaultIndex() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_info);
        // Subclasses override defaultIndex() so they can be started without an index extra.
        index = getIntent().getIntExtra("index", defaultIndex());
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        ((TextView) findViewById(R.id.title)).setText(TITLES[index]);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setHint("请输入" + TITLES[index]);
        // Pre-fills the box with the locally saved copy, read by the KEYS entry, e.g. "MOBILE" for
        // index 4.
        et_content.setText(PrefrenceUtils.getStringUser_(KEYS[index], this));
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regis_back) {
            finish();
            return;
        }
        value = et_content.getText().toString().trim();
        // Only the signature (index 2) may be saved empty.
        if (TextUtils.isEmpty(value) && index != 2) {
            ToastUtil.showMessage(this, TITLES[index] + "不能为空");
            return;
        }
        // A phone number must be a 1 followed by exactly ten digits; ten digits in total, or a
        // leading 2, is rejected.
        if (index == 4 && !value.matches("1\\d{10}")) {
            ToastUtil.showMessage(this, "请输入正确的手机号");
            return;
        }
        switch (index) {
            case 1:
                userInfo.setUserName(value);
                break;
            case 2:
                userInfo.setSignature(value);
                break;
            case 3:
                userInfo.setRealName(value);
                break;
            case 4:
                userInfo.setUserPhone(value);
                break;
        }
        // Every profile field goes into the request: the edited one comes from the just-updated
        // UserInfo and the rest are sent as they were passed in.
        C2BHttpRequest request = new C2BHttpRequest(this, this);
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.addBodyParameter("USERID", userInfo.getUserId());
        params.addBodyParameter("USERNAME", userInfo.getUserName());
        params.addBodyParameter("HEADIMGURL", userInfo.getHeadImgUrl());
        params.addBodyParameter("SEX", userInfo.getSex());
        params.addBodyParameter("BIRTHDATE", userInfo.getBirthday());
        params.addBodyParameter("EDUCATION", userInfo.getSchool());
        params.addBodyParameter("JOB", userInfo.getJob());
        params.addBodyParameter("SIGNATURE", userInfo.getSignature());
        params.addBodyParameter("REALNAME", userInfo.getRealName());
        params.addBodyParameter("MOBILE", userInfo.getUserPhone());
        // FKEY is derived by the request helper from the user id and this same timestamp, which is
        // also sent as TIMESTAMP, so both must use one value.
        params.addBodyParameter("FKEY", request.getKey(userInfo.getUserId(), timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        // The reply comes back through OnResponse with type 1.
        request.postHttpResponse("http://cloud.example:8080/hxcloud/appcity/perfectAppUser", params, 1);
    }

    @Override
    public void OnResponse(String response, int type) {
        // A null model, from a reply that does not parse, is reported as a network error.
        BaseModel model = DataPaser.json2Bean(response, BaseModel.class);
        if (model == null) {
            ToastUtil.showMessage(this, "网络异常，请稍后再试");
        } else if ("101".equals(model.getCode())) {
            PrefrenceUtils.saveUser(KEYS[index], value, this);
            ToastUtil.showMessage(this, "修改成功");
            finish();
        } else {
            ToastUtil.showMessage(this, model.getMsg());
        }
    }
}
