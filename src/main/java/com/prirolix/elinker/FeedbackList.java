/*
 * Shows the signed-in user's list of submitted suggestions and lets them post a new one from a
 * text box below it. onCreate wires the views and calls getList, whose reply (request code 1)
 * refills the list shown by FeedBackAdapter. The submit button posts the text with request code 2.
 * A successful reply clears the box and calls getList again, so the new entry appears. Each
 * request is signed with a key computed from the user ID and a fresh timestamp.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.adapter.FeedBackAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.RsFeedBackVO;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议：我的投诉建议列表，下方提交新的
 */
public class FeedbackList extends BaseActivity implements HttpListener, View.OnClickListener {

    /**
     * Backing data for FeedBackAdapter, refilled in place by OnResponse rather than reassigned.
     */
    private List<RsFeedBackVO.FeedBackVO> list = new ArrayList<>();
    private FeedBackAdapter adapter;
    private C2BHttpRequest c2BHttpRequest;
    private EditText etContent;
    private String userId;

    /** 标题、列表接口、提交接口 */
    protected String[] urls() {
        // Index 0 is the page title, 1 the list endpoint and 2 the submit endpoint; onCreate,
        // getList and onClick read them by these positions, so the order must be kept.
        return new String[]{"投诉建议", Http.GETMYSUGGESTION, Http.ADDSUGGESTION};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.title)).setText(urls()[0]);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.et_content);
        adapter = new FeedBackAdapter(this, list);
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // Read once here; getList and the submit body both reuse it.
        userId = PrefrenceUtils.getStringUser("userId", this);
        getList();
    }

    private void getList() {
        // The same timestamp string goes into both the FKEY computation and the TIMESTAMP
        // parameter, so the two values match.
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(urls()[1] + "USERID=" + userId
                + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tv_submit:
                String memo = etContent.getText().toString();
                // Empty input is rejected locally with a prompt and no request is sent.
                if (Util.isEmpty(memo)) {
                    ToastUtil.showMessage(this, "请输入内容");
                    return;
                }
                String timestamp = System.currentTimeMillis() + "";
                RequestParams params = new RequestParams();
                params.addBodyParameter("USERID", userId);
                params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", this));
                params.addBodyParameter("UNITID", PrefrenceUtils.getStringUser("UNITID", this));
                params.addBodyParameter("MEMO", memo);
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                c2BHttpRequest.postHttpResponse(urls()[2], params, 2);
                break;
        }
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        // Code 1 is the list reply from getList; every other code is treated as the submit reply.
        if (requestCode == 1) {
            RsFeedBackVO model = DataPaser.json2Bean(json, RsFeedBackVO.class);
            // A failed parse, any code other than "101", or missing data leaves the current list
            // untouched.
            if (model != null && "101".equals(model.getCode()) && model.getData() != null) {
                list.clear();
                list.addAll(model.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            BaseModel model = DataPaser.json2Bean(json, BaseModel.class);
            if (model != null && "101".equals(model.getCode())) {
                ToastUtil.showMessage(this, "提交成功");
                etContent.setText("");
                // Reloading after success makes the new suggestion show without leaving the page.
                getList();
            } else {
                // Also reached when the reply cannot be parsed, since model is then null.
                ToastUtil.showMessage(this, "提交失败");
            }
        }
    }
}
