/*
 * Builds the home screen of a residential community app as a support Fragment. The screen shows a
 * status line, an ad carousel, a scrolling notice headline, two grids of service shortcuts, a
 * middle ad image and a horizontal strip of recommended products. onCreateView inflates and caches
 * the layout once, wires the views, then calls inResume. inResume reads saved user preferences to
 * set the status text and start the network requests. Replies arrive either through OkHttp or
 * RequsetUtil callbacks, which hand UI work to the main thread, or through C2BHttpRequest's
 * OnResponse, chosen by the integer code passed to getHttpResponse. Grid taps and notice taps
 * first check the saved "state" preference, where "0" means not logged in and "1" means the house
 * is not yet verified.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirolix.app.App;
import com.prirolix.common.Configs;
import com.prirolix.elinker.adapter.ImageLoadUtils;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.ImageCycleView;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.dialog.ZxingPaswDialog;
import com.prirolix.elinker.pay.weixin.Constants;
import com.prirolix.elinker.view.NoScrollGridView;
import com.prirolix.elinker.vo.AdVo;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.HomePriorityVo;
import com.prirolix.elinker.vo.Msg;
import com.prirolix.elinker.vo.NewProductRecomm;
import com.prirolix.elinker.vo.ReAdVO;
import com.prirolix.elinker.vo.RsMsg;
import com.prirolix.util.DataPaser;
import com.prirolix.util.GlideImageLoader;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;
import com.prirolix.util.URLUtil;
import com.prirolix.util.Util;
import com.prirolix.util.ZXingPaswUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzx.api.UCSService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host Activity is expected to be Start_Main. The fragment is its own listener for
 * C2BHttpRequest replies, for header view clicks and for carousel taps.
 */
public class MainActivity extends Fragment implements HttpListener, View.OnClickListener, OnBannerListener {
    private Banner mainBanner;
    // 扫描二维码的请求码
    private static final int REQUEST_ZXING_CODE = 100;

    private NoScrollGridView function_grid;
    private NoScrollGridView function_grid2;
    private FrameLayout bannerFrg;
    private Context mContext;
    private TextView main_textView01;
    private ImageView main_imageView01;
    private ImageView main_imageView02;

    private TextView tv_kuaibao;
    private ImageView mShangquan;

    public int stype = 1;

    private TextView tv_priority1;
    private TextView tv_priority11;
    private TextView tv_priority2;
    private TextView tv_priority22;
    private TextView tv_priority3;
    private TextView tv_priority33;

    private ImageView iv_priority1;
    private ImageView iv_priority2;
    private ImageView iv_priority3;

    private Object[] imageLoadObj;
    private C2BHttpRequest c2BHttpRequest = null;
    private HomePriorityVo home;
    private View mView;
    private RelativeLayout mNewProuctRecomm;
    private LinearLayout shopLayout;
    /**
     * Holds the notice titles from the latest non-empty notice reply. It is cleared and refilled
     * on the thread that delivers the reply, then read by noticeHandler.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Refers to the same view as tv_marquee; it is assigned from that id in onCreateView.
     */
    TextView notice;
    /**
     * Stays null unless getlocation runs, which is why onDestroy checks it before stopping.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private SwipeRefreshLayout main_srl_view;
    private ZxingPaswDialog zXdialog;
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * Shared by reference with GalleryAdapter. initPrudoct therefore clears and refills this list
     * in place, so the adapter sees the new items after notifyDataSetChanged.
     */
    private List<NewProductRecomm.DataBean> mDatas = new ArrayList<>();
    private String AdDefautClickUrl = "";

    private FunctionAdapter functionAdapter;

    private FunctionAdapter2 functionAdapter2;

    /**
     * mImageUrl and mImagelinkUrl are filled together in OnResponse case 4, so index i in both
     * lists describes the same carousel slide. OnBannerClick relies on that pairing.
     */
    private ArrayList<String> mImageUrl;
    private ArrayList<String> mImagelinkUrl;

    private int index = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. This lets a network callback running on another thread move the headline update
     * onto the UI thread.
     */
    Handler noticeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the first title is shown. Every sender returns before sendEmptyMessage when the
            // reply has no data, so list is not empty at this point.
            notice.setText(list.get(0));
        }


    };

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener
            = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {

        }
    };
    private ImageView mZxing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and c2BHttpRequest are reassigned on every call, even when the cached view is
        // reused below.
        mContext = getActivity();
        imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        // mView survives view re-creation. All wiring and the first requests therefore run once
        // per fragment instance, and later calls return the same view tree.
        if (mView == null) {
            mView = inflater.inflate(R.layout.main_activity, container, false);
            initView();

            mZxing = (ImageView) mView.findViewById(R.id.mian_zxin);
            mZxing.setOnClickListener(this);

            TextView tv_marquee = (TextView) mView.findViewById(R.id.tv_marquee);
            // A marquee TextView only scrolls while it is selected, so the headline is selected
            // here.
            tv_marquee.setSelected(true);


            View look_all_shop = mView.findViewById(R.id.more_product);
            // Casts the host to Start_Main to switch to its sale screen; any other host Activity
            // would fail this cast.
            look_all_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //sale
                    ((Start_Main) getActivity()).sellActivity();
                }
            });
            notice = (TextView) mView.findViewById(R.id.tv_marquee);

            //添加新品推荐
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.id_recyclerview_horizontal);

            // Puts 10 pixels of spacing around each product card; see SpaceItemDecoration for
            // which sides get it.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

            //设置布局管理器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            //设置adapter
            mAdapter = new GalleryAdapter(getActivity(), mDatas);
            mRecyclerView.setAdapter(mAdapter);
            // A product tap opens the store page for that product. The store id is passed as a
            // String extra, converted by the "" + concatenation.
            mAdapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), NewShangQuanActivity.class);
                    intent.putExtra("shopId", "" + mDatas.get(position).getStoerId());
                    startActivity(intent);
                }
            });
            // Runs before inResume because its reply sets Configs.AD_IMG_CLICK_URL, which onClick
            // reads for the middle ad image.
            initShangquanImg();
            //新品推荐
            mNewProuctRecomm = (RelativeLayout) mView.findViewById(R.id.main_newproduct_recomm);

            // Must come after initView and the recycler setup. inResume uses functionAdapter and
            // main_textView01, and its product callback touches mNewProuctRecomm, mRecyclerView
            // and mAdapter.
            inResume();

            // Fetches the notice headline directly, using the signed URL from getRsMsg. This does
            // the same parsing as OnResponse cases 2 and 5, without going through C2BHttpRequest.
            OkHttpClient client = new OkHttpClient.Builder().build();
            String params = getRsMsg();

            client.newCall(new okhttp3.Request.Builder().url(params).build()).enqueue(new okhttp3.Callback() {

                JSONObject objest;

                @Override
                public void onFailure(Call call, IOException e) {
                    if (e != null) {
                        Log.e("onFailure: ", e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread, so views are not touched here. The titles
                    // go into list, and noticeHandler does the display.
                    String result = response.body().string();
                    Log.e("onResponse: ", result);
                    RsMsg model = DataPaser.json2Bean(result, RsMsg.class);
                    if (model != null) {
                        // "101" is the success code for this service. Any other code leaves the
                        // current headline unchanged.
                        if ("101".equals(model.getCode())) {
                            // An empty data array returns early and keeps the titles from the
                            // previous reply.
                            if (model.getData().size() == 0) {
                                return;
                            }
                            list.clear();
                            for (Msg msg : model.getData()) {
                                list.add(msg.getNOTICETITLE());
                            }

                            // The message number is not read by noticeHandler; the message only
                            // triggers the redraw.
                            noticeHandler.sendEmptyMessage(1);
                        }
                    }
                }
            });


            return mView;
        } else {
            return mView;
        }
    }

    /**
     * Loads the middle ad image for the user's community. On a "101" reply with data, the image
     * URL and click URL are saved in static Configs fields, and onClick uses the click URL when
     * main_shangquan is tapped.
     */
    private void initShangquanImg() {
        mShangquan = (ImageView) mView.findViewById(R.id.main_shangquan);
        mShangquan.setOnClickListener(this);
        OkHttpClient client = new OkHttpClient.Builder().build();
        final String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("http://service.example:8081/ofx/middleAd").newBuilder();
        // addQueryParameter URL-encodes the community id, unlike the string-built URLs elsewhere
        // in this class.
        urlBuilder.addQueryParameter("communityid", communityid);
        builder.url(urlBuilder.build());
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {

            JSONObject objest;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null) {
                    Log.d("onFailure: ", e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.d("client1 onResponse: ", result);
                if (result != null) {
                    final AdVo model = DataPaser.json2Bean(result, AdVo.class);
                    if (model != null) {
                        if ("101".equals(model.getCode())) {
                            if (model.getData() != null) {
                                final AdVo.DataBean dataBean = model.getData();
                                // The fragment may be detached by the time the reply arrives, so
                                // the UI update is skipped when there is no Activity. Glide and
                                // view access then run on the main thread through runOnUiThread.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("client1 onResponse: ", "价值图片");
                                            // The bundled drawable shows both when the load fails
                                            // (error) and when the URL is null (fallback).
                                            Glide.with(getActivity()).load(dataBean.getImgUrl()).error(R.drawable.shangquan).fallback(R.drawable.shangquan).into(mShangquan);
                                            Configs.AD_IMG_URL = dataBean.getImgUrl();
                                            Configs.AD_IMG_CLICK_URL = dataBean.getOnclickUrl();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取定位信息
     */
    public void getlocation() {
        //声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");  //返回的定位结果坐标系为gcj02
        option.setScanSpan(0);
        //是否需要地址信息
        option.setIsNeedAddress(true);
        //是否打开GPS
        option.setOpenGps(true);
        //是否当GPS有效时立即返回异步位置SDK内部是一个service，并回调onReceiveLocation
        option.setLocationNotify(true);
        //是否需要位置描述仅有struinfo当时有用
        option.setIsNeedLocationDescribe(true);
        //是否需要返回POI的列表
        option.setIsNeedLocationPoiList(true);
        //设置是否当杀死进程时采取定位服务
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        //是否需要过滤GPS仿真结果默认需要
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // The request is asynchronous; results come back through
        // MyLocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    /**
     * Saves each reported latitude and longitude into the static Constants fields, whatever the
     * location type, and shows a toast only on a network error.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String address = location.getDistrict() + location.getStreet() + location.getStreetNumber();
            Constants.Lat = location.getLatitude();
            Constants.lng = location.getLongitude();
            //定位失败时，网络异常给出提示
            if (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeServerError) {
                if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    Toast.makeText(getActivity(), "网路异常", Toast.LENGTH_SHORT).show();
                }
            }
            location.getPoiList();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    /**
     * Public entry point for re-reading the saved login state and reloading the screen data.
     */
    public void refresh() {
        inResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Does nothing until onCreateView has set mContext, so a refresh before the view exists is
     * ignored.
     */
    private void inResume() {
        if (mContext != null) {

            // The "state" preference is parsed as an int; a non-numeric value throws here. Values
            // 0, 1 and 2 set both the text and an Integer tag, which onClick reads back for
            // main_textView01. Any other value leaves both unchanged.
            switch (Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext))) {
                case 0:
                    main_textView01.setTag(0);
                    main_textView01.setText("您尚未登录（点击登录）");
                    break;
                case 1:
                    main_textView01.setTag(1);
                    main_textView01.setText("您尚未认证（点击认证房屋）");
                    break;
                case 2:
                    main_textView01.setTag(2);
                    main_textView01.setText(PrefrenceUtils.getStringUser("HOUSING", mContext) + "(点击切换)");
                    break;
            }
            c2BHttpRequest.setShow(false);

            initDate();
            initPrudoct();
        }
    }

    /**
     * Posts a JSON body with type "1" and the community id to the recommendation service. On
     * status 0 it refills mDatas and shows or hides the product section on the main thread. Any
     * other status shows the server message as a toast.
     */
    private void initPrudoct() {
        String url =  " http://203.0.113.10:7071/shop-api/api/recommend/recommendList";
        // The body is built by string concatenation. Community id 5, for example, gives
        // {"type":"1","communityId":"5"}. The value is inserted as it is, without escaping.
        String json= "{"
                    +"\"type\":\"1\","
                    +"\"communityId\":\"" + PrefrenceUtils.getStringUser_("COMMUNITYID", mContext)+"\""
                    +"}";
        Log.e("initDate: ", json);
        RequsetUtil.requsetBypost(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), new RequsetUtil.RequtCallback() {
            @Override
            public void onResponse(String responseBody) {
                // An empty reply, or a fragment with no Activity, ends the callback before any
                // parsing.
                if (TextUtils.isEmpty(responseBody) || getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                NewProductRecomm recommModel = gson.fromJson(responseBody, NewProductRecomm.class);
                if (recommModel != null) {
                    // This service signals success with status 0, not the "101" code used by the
                    // other endpoints here.
                    if (recommModel.getStatus() == 0) {
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        mDatas.clear();
                        mDatas.addAll(recommModel.getData());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no products, both the section header and the horizontal
                                // list are hidden. Otherwise both are shown and the adapter is
                                // told to rebind.
                                if (mDatas.size() == 0) {
                                    mNewProuctRecomm.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                } else {
                                    mNewProuctRecomm.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                    } else {
                        ToastUtil.showMessage(getActivity(), recommModel.getMsg());
                    }

                }

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Sets the badge on the first grid, then asks for carousel ads when an OPERID is stored. The
     * ad reply comes back to OnResponse as request code 4.
     */
    private void initDate() {
        Log.e("initDate: ", getRsMsg());
        // The badge on the fourth cell is shown when SUPERCRIPT is exactly "false" and hidden for
        // any other value.
        if (PrefrenceUtils.getStringUser("SUPERCRIPT", mContext).equals("false")) {
            functionAdapter.setselect(true);
            functionAdapter.notifyDataSetChanged();
        } else {
            functionAdapter.setselect(false);
            functionAdapter.notifyDataSetChanged();
        }

        // 轮播图
        if (PrefrenceUtils.getStringUser("OPERID", mContext).equals("0")) {
            if (PrefrenceUtils.getStringUser("JIGUANG", mContext).equals("0")) {
                String userId = PrefrenceUtils.getStringUser("userId", mContext);
                if (!userId.equals("0")) {
                    registerJPush(userId);
                }
            }
        } else {
            String openid = PrefrenceUtils.getStringUser("OPERID", mContext);
            String TIMESTAMP = System.currentTimeMillis() + "";
            // FKEY is computed by C2BHttpRequest.getKey from the OPERID and the same timestamp
            // that is sent in the URL.
            String FKEY = c2BHttpRequest.getKey(openid + "", TIMESTAMP);
            String url = "http://cloud.example:8080/hxcloud/appcity/getAdByPosition.do?OPERID=" + openid + "&COVERS=A" + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
            c2BHttpRequest.getHttpResponse(url, 4);
        }
    }

    /**
     * Finds the header and grid views and creates both grid adapters. These must exist before
     * inResume calls initDate, which uses functionAdapter.
     */
    private void initView() {
        mainBanner = (Banner) mView.findViewById(R.id.main_banner);

        function_grid = (NoScrollGridView) mView.findViewById(R.id.function_grid);
        function_grid2 = (NoScrollGridView) mView.findViewById(R.id.function_grid2);
        bannerFrg = (FrameLayout) mView.findViewById(R.id.frg_main_banner);

        tv_priority1 = (TextView) mView.findViewById(R.id.tv_priority1);
        tv_priority11 = (TextView) mView.findViewById(R.id.tv_priority11);
        tv_priority2 = (TextView) mView.findViewById(R.id.tv_priority2);
        tv_priority22 = (TextView) mView.findViewById(R.id.tv_priority22);
        tv_priority3 = (TextView) mView.findViewById(R.id.tv_priority3);
        tv_priority33 = (TextView) mView.findViewById(R.id.tv_priority33);

        iv_priority1 = (ImageView) mView.findViewById(R.id.iv_priority1);
        iv_priority2 = (ImageView) mView.findViewById(R.id.iv_priority2);
        iv_priority3 = (ImageView) mView.findViewById(R.id.iv_priority3);

        main_imageView02 = (ImageView) mView.findViewById(R.id.main_imageView02);
        main_imageView02.setOnClickListener(this);
        main_textView01 = (TextView) mView.findViewById(R.id.main_textView01);
        main_textView01.setOnClickListener(this);
        // This text and the login prompt are shown before inResume reads the saved state. No tag
        // is set here; the tag is set later in inResume.
        main_textView01.setText("您尚未登录（点击登录）");

        String path = Environment.getExternalStorageDirectory() + "/temp.jpg";
        BitmapFactory.decodeFile(path);

        mImageUrl = new ArrayList<>();
        mImagelinkUrl = new ArrayList<>();
        functionAdapter = new FunctionAdapter(mContext);
        functionAdapter2 = new FunctionAdapter2(mContext);
        function_grid.setAdapter(functionAdapter);
        function_grid2.setAdapter(functionAdapter2);
        // Handles the first grid. Positions 0 to 3 match FunctionAdapter's notices, bills,
        // contact-property and parking cells.
        function_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parking request, with reply code 6, is sent before the state check below, so
                // it goes out whatever the login state.
                if (position == 3) {
                    //提交停车
                    c2BHttpRequest.getHttpResponse("http://203.0.113.20:8080/hxcloud/appPay/parkingOnline", 6);
                }

                // A logged-out user (state "0") is sent to login, and an unverified user (state
                // "1") is sent to the house list. Only other states reach the switch.
                String state = PrefrenceUtils.getStringUser("state", mContext);
                if (state.equals("0")) {
                    ToastUtil.showMessage(mContext, "请先登录");
                    openActivity(Login_Activity.class);
                    return;
                }
                if (state.equals("1")) {
                    ToastUtil.showMessage(mContext, "请先验证房屋");
                    openActivity(HousingList.class);
                    return;
                }
                switch (position) {
                    case 0:
                        // Opening notices clears the fourth-cell badge first; the badge is not
                        // saved, so initDate restores it from SUPERCRIPT on the next refresh.
                        functionAdapter.setselect(false);
                        functionAdapter.notifyDataSetChanged();

                        openActivity(NoticeList.class);

                        return;
                    case 1:
                        openActivity(BillList.class);
                        break;
                    case 2:
                        openActivity(ContactPropertyList.class);
                        break;
                    case 3:
                        openActivity(SmartParking.class);
                        break;
                }
            }
        });
        // Handles the second grid. Positions 0 to 7 match FunctionAdapter2's names array, with the
        // same state checks as the first grid.
        function_grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String state = PrefrenceUtils.getStringUser("state", mContext);
                if (state.equals("0")) {
                    ToastUtil.showMessage(mContext, "请先登录");
                    openActivity(Login_Activity.class);
                    return;
                }
                if (state.equals("1")) {
                    ToastUtil.showMessage(mContext, "请先验证房屋");
                    openActivity(HousingList.class);
                    return;
                }
                switch (position) {
                    case 0:
                        openActivity(GuestPassActivity.class);
                        break;
                    case 1:
                        // If Bluetooth is already on, the door screen opens and App.lastMac is
                        // cleared. Otherwise the system enable prompt is started with request code
                        // 13.
                        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                        if (ba.isEnabled()) {
                            openActivity(BlueToothActivity.class);
                            ((App) App.getContext()).lastMac = null;
                        } else {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableIntent, 13);
                        }
                        break;
                    case 2:
                        openActivity(NeighborhoodActivity.class);
                        break;
                    case 3:
                        openActivity(HuhutongActivity.class);
                        break;
                    case 4:
                        openActivity(HouseLeaseList.class);
                        break;
                    case 5:

                        // The smart home screen only opens while UCSService reports a connection;
                        // otherwise a toast says the message channel is not connected.
                        if (UCSService.isConnected()) {
                            openActivity(SmartHomeControlActivity.class);
                        } else {
                            Toast.makeText(mContext, "消息通道未连接", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 6:
                        openActivity(FeedbackList.class);
                        break;
                    case 7:
                        openActivity(MaintainList.class);
                        break;
                }
            }
        });
    }

    /**
     * 处理扫描二维码的结果（开启蓝牙的结果由 Start_Main 交给 onMainActivityResult）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_ZXING_CODE is handled here. resultCode is not checked, and a cancelled scan
        // reaches dealZXing with null data, which it ignores.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ZXING_CODE) {
            dealZXing(data);
        }
    }

    /**
     * 处理二维码扫描的结果
     */
    private void dealZXing(Intent data) {
        // Decrypts the scanned text and splits it into a lock MAC and a door password. If both are
        // found, it shows the password in a dialog and posts the MAC to the server. A "101" reply
        // keeps the password; any other reply or a failure replaces it with a no-permission
        // message.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;

            String result = bundle.getString("result");
            if (result != null) {
                Log.d("TAg", "二维码结果" + result);
                String hexRes = ZXingPaswUtil.decrypt(result);
                final String mac = ZXingPaswUtil.getMac(hexRes);
                final String pasw = ZXingPaswUtil.getPasw(hexRes);

                if (mac != null && pasw != null) {
                    String url = "http://cloud.example:8080/hxcloud//appcity/scanQRCODE";
                    String userId = PrefrenceUtils.getStringUser("userId", getActivity());
                    String unitId = PrefrenceUtils.getStringUser_("UNITID", getActivity());
                    String TIMESTAMP = "" + System.currentTimeMillis();
                    String FKEY = c2BHttpRequest.getKey(unitId, TIMESTAMP);

                    // The dialog is created once and then reused by later scans; only its text is
                    // replaced.
                    if (zXdialog == null) {
                        zXdialog = new ZxingPaswDialog(getActivity());
                        zXdialog.setCanceledOnTouchOutside(true);
                    }
                    String tips = "开门密码" + "\n" + pasw;
                    Spannable spantext = new SpannableString(tips);
                    // The 2x span covers the newline and the password. With password "1234", tips
                    // has 4 + 1 + 4 = 9 characters, so the span runs from 9 - 4 - 1 = 4 to 9. The
                    // 1.3x span on 0 to 4 covers the four-character label.
                    spantext.setSpan(new RelativeSizeSpan(2.0f), spantext.length() - pasw.length() - 1, spantext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spantext.setSpan(new RelativeSizeSpan(1.3f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The text is set before the request is sent, but updateUI is only called from
                    // the reply or failure callbacks below.
                    zXdialog.setInfo(spantext);

                    // In this request the key is signed with the unit id, whereas the notice and
                    // ad requests sign with the community id or OPERID.
                    RequestBody formBody = new FormBody.Builder().
                            add("FKEY", FKEY).
                            add("TIMESTAMP", TIMESTAMP).
                            add("UNITID", unitId).
                            add("USERID", userId).
                            add("LOCKMAC", mac).build();

                    RequsetUtil.requsetBypost(url, formBody, new RequsetUtil.RequtCallback() {

                        @Override
                        public void onResponse(final String json) {

                            try {
                                JSONObject js = new JSONObject(json);
                                // A reply without a "code" field throws JSONException here. It is
                                // caught below, so the dialog is never updated for that reply.
                                final String code = js.getString("code");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread, where zXdialog is safe to
                                        // touch. Only "101" leaves the password text in place.
                                        if ("101".equals(code)) {
                                            zXdialog.updateUI();
                                        } else {
                                            Spannable spantext = new SpannableString("您没有获取密码的权限");
                                            spantext.setSpan(new RelativeSizeSpan(1.1f), 0, spantext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            zXdialog.setInfo(spantext);
                                            zXdialog.updateUI();
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failed request shows the same no-permission text as a non-"101"
                            // reply.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String tips = "您没有获取密码的权限";
                                    Spannable spantext = new SpannableString(tips);
                                    spantext.setSpan(new RelativeSizeSpan(1.1f), 0, spantext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    zXdialog.setInfo(spantext);
                                    zXdialog.updateUI();

                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.showMessage(getActivity(), "请选择门禁设备的二维码进行扫描");
                }

            }
        }
    }

    /**
     * requestCode is ignored, so any RESULT_OK passed in opens the Bluetooth door screen and
     * initializes BLE through the App instance.
     */
    public void onMainActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            openActivity(BlueToothActivity.class);
            ((App) App.getContext()).initBle();
        }
    }

    /**
     * Builds the signed notice URL. BLOCKID and CELLID fall back to "0" when empty, and CELLID is
     * only sent when a BLOCKID exists. For example, BLOCKID "12" with an empty CELLID gives
     * BLOCKID=12&CELLID=0. Values are concatenated without URL encoding.
     */
    private String getRsMsg() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String CELLID = PrefrenceUtils.getStringUser("CELLID", mContext);
        String blockid = PrefrenceUtils.getStringUser("BLOCKID", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        String url;
        if (!Util.isEmpty(blockid)) {
            if (!Util.isEmpty(CELLID)) {
                url = "http://cloud.example:8080/hxcloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + blockid + "&CELLID=" + CELLID + "&FKEY=" + key + "&TIMESTAMP=" + TIMESTAMP;
            } else {
                url = "http://cloud.example:8080/hxcloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + blockid + "&CELLID=0&FKEY=" + key + "&TIMESTAMP=" + TIMESTAMP;
            }
        } else {
            url = "http://cloud.example:8080/hxcloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=0&CELLID=0&FKEY=" + key + "&TIMESTAMP=" + TIMESTAMP;
        }
        return url;
    }

    /**
     * Opens the slide's link in the H5 page when a link exists at that index and URLUtil accepts
     * it as an http URL. Otherwise it opens the full image pager at the tapped slide.
     */
    @Override
    public void OnBannerClick(int index) {

        // size - 1 >= index is the same as index < size. With 3 links, index 2 uses its link and
        // index 3 goes to the pager.
        if (mImagelinkUrl != null && mImagelinkUrl.size() - 1 >= index) {
            String urlpos = mImagelinkUrl.get(index);
            if (URLUtil.isHttpUrl(urlpos)) {
                CommonH5Activity.startSelf(getActivity(), urlpos);
            } else {
                ImagePagerActivity.startImagePagerActivity(mContext, mImageUrl, index);
            }
        } else {
            ImagePagerActivity.startImagePagerActivity(mContext, mImageUrl, index);
        }
    }

    /**
     * Callback through which GalleryAdapter reports product card taps to the fragment.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Gives every item left, right and bottom spacing. Only the item at adapter position 0 also
     * gets top spacing, so in the horizontal list just the first card is pushed down.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }
    }

    /**
     * Opens the sale detail screen, passing the shop id, image, name and remark as extras under
     * upper-case keys.
     */
    public void sendSale(int shopId, String img, String name, String remark) {
        Intent intent = new Intent();
        intent.setClass(mContext, SaleDetailsActivity.class);
        intent.putExtra("SHOPID", shopId);
        intent.putExtra("IMG", img);
        intent.putExtra("NAME", name);
        intent.putExtra("REMARK", remark);
        startActivity(intent);
    }

    /**
     * Binds the recommended products into the horizontal strip. The first item uses its own layout
     * (view type 1), and every later item uses the second layout, held in a ViewHolder2.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private List<NewProductRecomm.DataBean> mDatas;
        MyItemClickListener mItemClickListener;

        public void setOnItemClickListener(MyItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        public GalleryAdapter(Context context, List<NewProductRecomm.DataBean> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        /**
         * Every card registers itself as its own click listener and forwards taps with the
         * holder's position to mItemClickListener, if one is set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            ImageView mImg;
            TextView mTxt, pTxt;

            @Override
            public void onClick(View v) {

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getPosition());
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder viewHolder;
            // The type comes from getItemViewType, so only position 0 gets the first layout. Both
            // layouts are expected to use the same child ids for image, name and price.
            if (viewType == 1) {
                View view = mInflater.inflate(R.layout.activity_recycler_item, viewGroup, false);
                viewHolder = new ViewHolder(view);
                viewHolder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                viewHolder.mTxt = (TextView) view.findViewById(R.id.gallery_name);
                viewHolder.pTxt = (TextView) view.findViewById(R.id.gallery_price);
            } else {
                View view = mInflater.inflate(R.layout.activity_recycler_item2, viewGroup, false);
                viewHolder = new ViewHolder2(view);
                viewHolder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                viewHolder.mTxt = (TextView) view.findViewById(R.id.gallery_name);
                viewHolder.pTxt = (TextView) view.findViewById(R.id.gallery_price);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Positions other than 0 were created with ViewHolder2 in onCreateViewHolder, which is
            // why the cast in the else branch holds.
            if (position == 0) {
                Glide.with(getActivity())
                        .load(mDatas.get(position).getPic())
                        .centerCrop()
                        .into(viewHolder.mImg);
                viewHolder.mTxt.setText(mDatas.get(position).getName());
                // The price is shown after a yuan sign, exactly as the server sends it.
                viewHolder.pTxt.setText("￥" + mDatas.get(position).getPrice());
            } else {
                Glide.with(getActivity())
                        .load(mDatas.get(position).getPic())
                        .centerCrop()
                        .into(((ViewHolder2) viewHolder).mImg);
                ((ViewHolder2) viewHolder).mTxt.setText(mDatas.get(position).getName());
                ((ViewHolder2) viewHolder).pTxt.setText("￥" + mDatas.get(position).getPrice());
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }

        public class ViewHolder2 extends GalleryAdapter.ViewHolder {


            public ViewHolder2(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Handles the header views. Notice views and the middle image check the login state first; the
     * scan icon starts the QR scanner; the status line acts on its state tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_imageView02:
            case R.id.tv_kuaibao:
            // These three ids share one login and house check. After it, main_imageView02 opens
            // the intercom screen and the other two open the notice list.
            case R.id.tv_all_news: {
                String state = PrefrenceUtils.getStringUser("state", mContext);
                if (state.equals("0")) {
                    ToastUtil.showMessage(mContext, "请先登录");
                    openActivity(Login_Activity.class);
                    return;
                }
                if (state.equals("1")) {
                    ToastUtil.showMessage(mContext, "请先验证房屋");
                    openActivity(HousingList.class);
                    return;
                }
                if (v.getId() == R.id.main_imageView02) {
                    openActivity(HuhutongActivity.class);
                    return;
                } else {
                    openActivity(NoticeList.class);
                    return;
                }
            }
            case R.id.mian_zxin:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // The scan result returns to onActivityResult with REQUEST_ZXING_CODE and is
                // handled by dealZXing.
                startActivityForResult(intent, REQUEST_ZXING_CODE);
                break;

            case R.id.main_shangquan:

                // Opens the H5 page only when the click URL saved by initShangquanImg's callback
                // is not made up only of digits.
                if (!TextUtils.isDigitsOnly(Configs.AD_IMG_CLICK_URL)) {
                    CommonH5Activity.startSelf(getActivity(),Configs.AD_IMG_CLICK_URL);
                }
                break;

            case R.id.main_textView01:
                // The tag is the Integer state stored by inResume. Tag 0 goes to login, 1 to house
                // verification and 2 to the house list for switching.
                switch ((Integer) v.getTag()) {
                    case 0:
                        openActivity(Login_Activity.class);
                        return;
                    case 1:
                        openActivity(HousingAuthorityActivity.class);
                        return;
                    case 2:
                        openActivity(HousingList.class);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Receives C2BHttpRequest replies, chosen by the code given to getHttpResponse: 2 and 5 are
     * notices, 3 is a register reply followed by a shop list request, 4 is carousel ads and 6 is
     * the parking reply. Any exception is caught and dropped, so a malformed reply leaves the
     * screen unchanged.
     */
    @Override
    public void OnResponse(String json, int requestCode) {
        if (json != null) {
            try {
                switch (requestCode) {
                    case 2:
                        try {
                            RsMsg model = DataPaser.json2Bean(json, RsMsg.class);
                            if (model != null) {
                                if ("101".equals(model.getCode())) {
                                    if (model.getData().size() == 0) {
                                        return;
                                    }
                                    list.clear();
                                    for (Msg msg : model.getData()) {
                                        list.add(msg.getNOTICETITLE());
                                    }
                                    noticeHandler.sendEmptyMessage(1);
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        BaseModel model = DataPaser.json2Bean(json, BaseModel.class);
                        if (model != null) {
                            // A "101" reply records JIGUANG as "1". The shop list request is sent
                            // whatever the code, as long as the reply was parsed.
                            if (model.getCode().equals("101")) {
                                PrefrenceUtils.saveUser("JIGUANG", "1", mContext);
                            }
                            String openid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                            String TIMESTAMP = System.currentTimeMillis() + "";
                            String FKEY = c2BHttpRequest.getKey(openid + "", TIMESTAMP);
                            c2BHttpRequest.getHttpResponse("http://cloud.example:8080/hxcloud/appOto/priorityShopList.do?COMMUNITYID=" + openid
                                    + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
                        }
                        break;
                    case 4:
                        try {
                            Log.d("TAg", "banner: " + json);
                            // The reply is first parsed only for its code; the ad list is parsed
                            // as ReAdVO only when the code is "101".
                            BaseModel model1 = DataPaser.json2Bean(json, BaseModel.class);
                            if (model1 != null) {
                                if (model1.getCode().equals("101")) {
                                    ReAdVO AdData = DataPaser.json2Bean(json, ReAdVO.class);
                                    //AD显示
                                    mImageUrl.clear();
                                    mImagelinkUrl.clear();
                                    for (ReAdVO.AdVO ad : AdData.getData()) {
                                        mImageUrl.add("http://203.0.113.30:8080/images/" + ad.getPICURL());
                                        mImagelinkUrl.add(ad.getLinkUrl());
                                    }
                                    // The carousel is only restarted when at least one slide
                                    // exists, clearing its background and turning slides every
                                    // 3000 ms.
                                    if (mImageUrl.size() > 0) {
                                        mainBanner.setBackground(null);
                                        mainBanner.setImageLoader(new GlideImageLoader())
                                                .setDelayTime(3000)
                                                .setOnBannerListener(this)
                                                .setImages(mImageUrl)
                                                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                                .setBannerAnimation(Transformer.Default)
                                                .start();
                                    }

                                }
                                if (PrefrenceUtils.getStringUser("JIGUANG", mContext).equals("0")) {
                                    String userId = PrefrenceUtils.getStringUser("userId", mContext);
                                    if (!userId.equals("0")) {
                                        registerJPush(userId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 5:
                        try {
                            RsMsg model2 = DataPaser.json2Bean(json, RsMsg.class);
                            if (model2 != null) {
                                if ("101".equals(model2.getCode())) {
                                    if (model2.getData().size() == 0) {
                                        return;
                                    }
                                    list.clear();
                                    for (Msg msg : model2.getData()) {
                                        list.add(msg.getNOTICETITLE());
                                    }
                                    noticeHandler.sendEmptyMessage(1);
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    case 6:
                        try {
                            JSONObject objest = new JSONObject(json);
                            int code = objest.getInt("code");
                            // Parking code 0 stays silent. Any other code shows the server's msg
                            // field as a toast.
                            if (code == 0) {
                                return;
                            } else {
                                String message = objest.getString("msg");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            } catch (Exception e) {
            }
        }
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Starts the given Activity from mContext. Extras are copied only when a Bundle is supplied.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(mContext, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    private void registerJPush(String username) {

    }

    //首页功能宫格，第4项可显示角标
    class FunctionAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        String[] names;
        int[] icons;
        private boolean superscript;

        /**
         * The names and icons arrays are indexed by grid position and match the first grid's click
         * switch in initView. getCount returns 4, so positions stay inside both arrays.
         */
        public FunctionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            names = new String[4];
            icons = new int[4];
            icons[0] = R.drawable.notice_new;
            icons[1] = R.drawable.property_list;
            icons[2] = R.drawable.property_cantact;
            icons[3] = R.drawable.stopping;

            names[0] = "通知公告";
            names[1] = "物业账单";
            names[2] = "联系物业";
            names[3] = "智慧停车";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is never reused.
            View view = inflater.inflate(R.layout.main_grid_item, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);

            // When setselect(true) is in effect, the badge drawable replaces the normal icon of
            // the fourth cell, at position 3.
            if (position == 3 && superscript) {
                imageView.setBackgroundResource(R.drawable.advertisement_hava);
            } else {
                imageView.setBackgroundResource(icons[position]);
            }
            textView.setText(names[position]);
            return view;

        }

        public void setselect(boolean b) {
            superscript = b;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    //首页功能宫格，第4项可显示角标
    class FunctionAdapter2 extends BaseAdapter {

        private LayoutInflater inflater;

        String[] names;
        int[] icons;
        private boolean superscript;

        /**
         * Holds eight cells whose indexes match the second grid's click switch. Each index 0 to 7
         * is filled in both arrays, even though they are not assigned in order.
         */
        public FunctionAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
            names = new String[8];
            icons = new int[8];
            icons[0] = R.drawable.vister_permisson;
            icons[2] = R.drawable.neighborhood_circle;
            icons[3] = R.drawable.promises;


            icons[1] = R.drawable.bluetooth;

            icons[4] = R.drawable.house_for_rent;
            icons[5] = R.drawable.my_home_green;
            icons[6] = R.drawable.suggestion;
            icons[7] = R.drawable.manteance_report;

            names[0] = "访客通行";
            names[1] = "蓝牙开门";

            names[3] = "户户通";
            names[2] = "邻里圈";
            names[4] = "房屋租赁";
            names[5] = "我的房屋";
            names[6] = "投诉建议";
            names[7] = "维修申报";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new cell each time, like FunctionAdapter, without reusing convertView.
            View view = inflater.inflate(R.layout.main_grid_item, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);

            // Same badge swap as FunctionAdapter: the icon at position 3 is replaced while
            // superscript is true.
            if (position == 3 && superscript) {
                imageView.setBackgroundResource(R.drawable.advertisement_hava);
            } else {
                imageView.setBackgroundResource(icons[position]);
            }
            textView.setText(names[position]);
            return view;

        }

        public void setselect(boolean b) {
            superscript = b;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
