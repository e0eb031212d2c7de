/*
 * Shows the faces saved for the current unit and opens one of two add screens. initData clears
 * Glide's caches and asks the server for the unit's face type. On code "101" it stores the type in
 * mType and fetches the face list from one of two endpoints chosen by that type, replacing
 * mListData on the UI thread. The list reloads after a pull-to-refresh, which waits two seconds
 * first, and whenever FACE_ADD_SUCCESS is posted on EventBus. The add button is blocked once three
 * faces are listed.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolix.app.App;
import com.prirolix.elinker.adapter.FaceDataAdapter;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.DeviceTypeBen;
import com.prirolix.elinker.vo.FaceDataBen;
import com.prirolix.oss.EventFlag;
import com.prirolix.oss.GlideCacheUtil;
import com.prirolix.oss.GsonUtil;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人脸库管理
 */
public class FaceDataManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAdd;
    private ImageView mImgBack;
    private SwipeRefreshLayout mSwRefresh;
    private RecyclerView mRecycler;
    private FaceDataAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so initData refreshes the list by clearing it,
     * refilling it and notifying the adapter rather than replacing it.
     */
    private List<FaceDataBen.DataBean> mListData  = new ArrayList<>();
    private int mCurrPage = 1;
    /**
     * Stays 2 until the face-type request succeeds. Type 1 selects the faceList endpoint and
     * FaceCollectDataPingAnActivity; any other value selects faceFileList and
     * FaceCollectDataActivity.
     */
    private int mType = 2;
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, FaceDataManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facedata_manager);
        // Registered here so that event() receives FACE_ADD_SUCCESS; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        mTvAdd = (TextView) findView(R.id.face_add);
        mImgBack = (ImageView) findView(R.id.face_back);
        mSwRefresh = (SwipeRefreshLayout) findView(R.id.face_swipfreshlayout);
        mRecycler = (RecyclerView) findView(R.id.face_recyclerview);
        mTvAdd.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The two-second delay can outlast the activity, so the runnable stops
                        // there rather than touching destroyed views.
                        if (isDestroyed()){
                            return;
                        }
                        mSwRefresh.setRefreshing(false);
                        initData();
                    }
                }, 2000);

            }
        });
        mSwRefresh.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        mSwRefresh.setProgressBackgroundColorSchemeResource(R.color.white);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecycler.setItemAnimator(itemAnimator);
        mAdapter = new FaceDataAdapter(this, mListData);
        mRecycler.setAdapter(mAdapter);


    }

    private void initData() {
        // Clears both caches so that the face images reload from the server instead of showing
        // earlier copies.
        GlideCacheUtil.getInstance().clearImageMemoryCache(this);
        GlideCacheUtil.getInstance().clearImageDiskCache(this);
        String unitId = PrefrenceUtils.getStringUser_("UNITID", this);
        String url = "http://cloud.example:8080/hxcloud/appcity/facetype" + "?" + "UNITID=" + unitId;
        // A failed type request is silently ignored and the current list stays.
        RequsetUtil.requsetByget(url, null , new RequsetUtil.RequtCallback() {
            @Override
            public void onFailure(String strFaile) {

            }

            @Override
            public void onResponse(String jsonResponse) {
                if (jsonResponse != null) {
                    DeviceTypeBen typeBen = GsonUtil.converBen(jsonResponse, DeviceTypeBen.class);
                    if (typeBen != null) {
                        if (typeBen.getData() != null) {
                            // The face list is requested only when the type response parses, has
                            // data and has code "101"; otherwise nothing happens.
                            if (typeBen.getCode().equals("101")) {
                                mType = typeBen.getData().getType();
                                //1为平安
                                Log.d("Http", "uuid" + unitId);
                                String timestamp = System.currentTimeMillis() + "";
                                String phone = PrefrenceUtils.getStringUser_("MOBILE", App.applicationContext);

                                // Signs the request the same way as the add screen, with FKEY
                                // computed from the stored mobile and a fresh timestamp.
                                String key = RequsetUtil.getKey(phone + "", timestamp);
                                String userId = PrefrenceUtils.getStringUser("userId", App.applicationContext);
                                Map<String, String > faceParams = new HashMap<>();
                                faceParams.put("UNITID", unitId);
                                faceParams.put("FKEY", key);
                                faceParams.put("TIMESTAMP", timestamp);
                                faceParams.put("MOBILE", phone);
                                faceParams.put("USERId", userId);
                                String faceUrl = "http://cloud.example:8080/hxcloud/appcity/faceFileList";
                                if (mType == 1) faceUrl = "http://cloud.example:8080/hxcloud/appcity/faceList";
                                RequsetUtil.requsetByget(faceUrl, faceParams, new RequsetUtil.RequtCallback() {
                                    @Override
                                    public void onFailure(String strFaile) {
                                        ToastUtil.showMessage(FaceDataManagerActivity.this,"获取人脸列表失败");
                                    }

                                    @Override
                                    public void onResponse(String jsonResponse) {
                                        final FaceDataBen faceBen = GsonUtil.converBen(jsonResponse, FaceDataBen.class);
                                        if (faceBen != null) {
                                            if (faceBen.getData() != null ){
                                                if ("101".equals(faceBen.getCode())){
                                                    // The list change and notifyDataSetChanged are
                                                    // posted to the UI thread, where RecyclerView
                                                    // adapters must be changed.
                                                    runOnUiThread(new Runnable()  {
                                                        @Override
                                                        public void run() {
                                                            mListData.clear();
                                                            mListData.addAll(faceBen.getData());
                                                            if (mAdapter != null) {
                                                                // The adapter receives the type before redrawing, so
                                                                // rows are drawn for the endpoint that produced
                                                                // them.
                                                                mAdapter.setmType(mType);
                                                                mAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                                }else{
                                                    ToastUtil.showMessage(FaceDataManagerActivity.this, faceBen.getMsg());
                                                }
                                            }else{
                                                ToastUtil.showMessage(FaceDataManagerActivity.this,"获取人脸列表失败");
                                            }
                                        }else{
                                            ToastUtil.showMessage(FaceDataManagerActivity.this,"获取人脸列表失败");
                                        }

                                    }
                                });

                            }



                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.face_add:
                // With three or more entries, a limit toast is shown and no add screen opens; with
                // two, the add screen opens.
                if (mListData.size() >= 3){
                    ToastUtil.showMessage(FaceDataManagerActivity.this,getString(R.string.toast_msg_facedatalimit));
                    break;
                }
                if (mType == 1){
                    FaceCollectDataPingAnActivity.startSelf(this);
                }else{
                    FaceCollectDataActivity.startSelf(this);
                }
                break;
            case R.id.face_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any posted object. A non-String object throws on the cast, and
     * the exception is caught and printed. Only FACE_ADD_SUCCESS triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Object object) {
        try {
            String flag = (String) object;
            if (EventFlag.FACE_ADD_SUCCESS.equals(flag)) {
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
