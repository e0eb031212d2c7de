/*
 * Post screen for the neighborhood feed. Submit sends the typed text together with the user and
 * community ids, a key built from the user id and a timestamp, and that timestamp itself. The
 * reply arrives in OnResponse. Code 101 counts as success: it refreshes the feed and closes the
 * screen. Any other reply shows a failure toast.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;

/**
 * 发布邻里圈动态
 */
public class AddNeighborhoodActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private EditText etContent;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_neighborhood);
        ((TextView) findViewById(R.id.title)).setText("发布动态");
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tv_submit:
                String content = etContent.getText().toString();
                // Util.isEmpty decides what counts as blank; a rejected post sends no request.
                if (Util.isEmpty(content)) {
                    ToastUtil.showMessage(this, "请输入内容");
                    return;
                }
                String userId = PrefrenceUtils.getStringUser("userId", this);
                // The key and the TIMESTAMP field take this one reading, so they always match each
                // other.
                String timestamp = System.currentTimeMillis() + "";
                RequestParams params = new RequestParams();
                params.addBodyParameter("USERID", userId);
                params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", this));
                params.addBodyParameter("CONTENTINFO", content);
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                // Request code 1 comes back to OnResponse. This screen sends only this one
                // request, so OnResponse does not check the code.
                c2BHttpRequest.postHttpResponse(Http.ADDUFRIENDDATAS, params, 1);
                break;
        }
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        BaseModel model = DataPaser.json2Bean(json, BaseModel.class);
        // A null model from an unparseable reply falls into the failure branch instead of
        // throwing.
        if (model != null && "101".equals(model.getCode())) {
            ToastUtil.showMessage(this, "发布成功");
            // 刷新邻里圈
            NeighborhoodActivity.initData();
            finish();
        } else {
            ToastUtil.showMessage(this, "发布失败");
        }
    }
}
