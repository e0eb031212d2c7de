/*
 * Shows the unit's call-order list, lets the user reorder it by dragging, and submits the new
 * order to the server. initData posts the user id and unit id, then on a code-101 reply replaces
 * mListData, which the adapter is built on, and refreshes the view. Pull-to-refresh calls initData
 * again after a delay. commitData joins the list's user ids in their current order and posts them
 * only if the result differs from the stored order string.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolix.elinker.adapter.HujiaoAdapter;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.interfaces.SimpleItemTouchHelperCallback;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.HujiaoBen;
import com.prirolix.oss.GsonUtil;
import com.prirolix.util.DisplayUtils;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 呼叫
 */

public class HujiaoActivity extends Activity implements View.OnClickListener {

    private TextView mTvCommit;
    private ImageView mImgBack;
    private SwipeRefreshLayout mSwRefresh;
    private RecyclerView mRecycler;

    /**
     * Starts this screen from any context with no extras; the ids it needs come from preferences.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, HujiaoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hujiao);
        initView();
        initData();
    }

    private void initView() {
        mTvCommit = (TextView) findViewById(R.id.hujiao_commit);
        mImgBack = (ImageView) findViewById(R.id.hujiao_back);
        mSwRefresh = (SwipeRefreshLayout) findViewById(R.id.hujiao_swipfreshlayout);
        mRecycler = (RecyclerView) findViewById(R.id.hujiao_recyclerview);
        mTvCommit.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2 seconds, then stops the spinner and reloads; the isDestroyed check skips
                // both when the activity has already been torn down during the delay.
                mSwRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //判断页面是否被释放掉了
                        if (!isDestroyed()) {
                            mSwRefresh.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        //这里用来设置进度显示的颜色。可以显示多种颜色，在下拉刷新的过程，会不断的切换颜色
        mSwRefresh.setColorSchemeResources(R.color.black, R.color.black,
                R.color.black);
        //设置进度条的背景色
        mSwRefresh.setProgressBackgroundColorSchemeResource(R.color.white);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecycler.setItemAnimator(defaultItemAnimator);
        // mListData is set when the field is declared, before onCreate runs, so the adapter gets
        // the same list instance that initData and commitData change.
        mAdapter = new HujiaoAdapter(this, mListData);
        // Adds a 2dp gap under each row.
        mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DisplayUtils.dp2px(HujiaoActivity.this, 2));
            }
        });
        mRecycler.setAdapter(mAdapter);
        //实现拖动排序
        SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecycler);
    }

    private HujiaoAdapter mAdapter;
    private List<HujiaoBen.DataBean> mListData = new ArrayList<>();

    /**
     * 获取呼叫队用户列表
     */
    private void initData() {
        String UNITID = PrefrenceUtils.getStringUser_("UNITID", this);
        String id = PrefrenceUtils.getStringUser("userId", this);
        // The JSON is built by string joining with no escaping, so ids are sent exactly as stored.
        String json = "{\"USERID\":\"" + id + "\",\"RID\":\"" + UNITID + "\"}";
        Log.d("TAg", "json=" + json);
        String url = "http://cloud.example:8080/hxcloud/appcity/findCallOrderStrSort";
        RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), json);
        RequsetUtil.requsetBypost(url, requestBody, new RequsetUtil.RequtCallback() {
            @Override
            public void onResponse(String response) {
                final HujiaoBen dataBen = GsonUtil.converBen(response, HujiaoBen.class);
                // A null parse or null data gives the generic failure toast; a non-101 code shows
                // the server message.
                if (dataBen != null && dataBen.getData() != null) {
                    if ("101".equals(dataBen.getCode())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is cleared and refilled in place rather than replaced,
                                // since the adapter holds this same list instance.
                                mListData.clear();
                                mListData.addAll(dataBen.getData());
                                if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(HujiaoActivity.this, dataBen.getMsg());
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(HujiaoActivity.this, "获取人脸列表失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hujiao_back:
                finish();
                break;
            case R.id.hujiao_commit:
                commitData();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void commitData() {
        if (mListData.size() > 0) {
            String CALLORDERSTR = "";
            // Each id is preceded by "|", so ids A and B give "|A|B" with a leading separator.
            for (int i = 0; i < mListData.size(); i++) {
                String userId = mListData.get(i).getUserId();
                CALLORDERSTR = CALLORDERSTR + "|" + userId;
            }
            // The first item's stored order string is taken as the current server order; it has to
            // use the same "|A|B" form for the equality check to find an unchanged order.
            String callor = mListData.get(0).getCallOrderStr();
            Log.d("TAg", "callor=" + callor + " CALLORDERSTR=" + CALLORDERSTR);
            // An unchanged order is rejected locally and nothing is sent.
            if (CALLORDERSTR.equals(callor)) {
                ToastUtil.showMessage(this, "请修改呼叫顺序后再提交");
            } else {
                String UNITID = PrefrenceUtils.getStringUser_("UNITID", this);
                String id = PrefrenceUtils.getStringUser("userId", this);
                // Sends the same USERID and RID as initData plus the new order string.
                String json = "{\"USERID\":\"" + id + "\",\"RID\":\"" + UNITID + "\"," +
                        "\"CALLORDERSTR\":\"" + CALLORDERSTR + "\"}";
                Log.d("TAg", "json=" + json);
                String url = "http://cloud.example:8080/hxcloud/appcity/editUnitCallOrder";
                RequestBody requestBody = RequestBody.create(MediaType.parse
                        ("application/json; charset=utf-8"), json);
                RequsetUtil.requsetBypost(url, requestBody, new RequsetUtil.RequtCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Only code "101" shows success; other parsed replies show the server
                        // message, and empty or unparsable replies show nothing.
                        if (!TextUtils.isEmpty(response)) {
                            final BaseModel ben = GsonUtil.converBen(response, BaseModel.class);
                            if (ben != null && ben.getCode().equals("101")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showMessage(HujiaoActivity.this, "修改呼叫顺序成功");
                                    }
                                });
                            } else if (ben != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showMessage(HujiaoActivity.this, ben.getMsg());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
            }
        } else {
            // Reached when the list is empty, for example before initData has loaded anything.
            ToastUtil.showMessage(HujiaoActivity.this, "没有可以修数据提交");
        }
    }
}
