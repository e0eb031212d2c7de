/*
 * Hosts the app's four bottom tabs as fragments that share one container, and at creation starts a
 * batch of background work: two services, a local receiver for finished downloads, a push alias, a
 * door-device fetch, two update checks, a once-a-day coupon check and a registration with the shop
 * backend. Requests made through c2BHttpRequest come back in OnResponse, which picks a branch by
 * flag: 1 for the version check, 2 for the Bluetooth door list and 3 for the coupon. A non-empty
 * door list starts AutoOpenService and a background scan. The scan callback opens known doors that
 * are in range, and doorNum and firstOpenCount limit how often that happens. The shown tab is
 * tracked in currentFragment and index, and onResume uses index to refresh that tab. The EventBus
 * and receiver registrations made during creation are undone in onDestroy.
 */
package com.prirolix.elinker;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.intelligoo.sdk.AutoOpenService;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallBackSort;
import com.isnc.facesdk.SuperID;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prirolix.app.App;
import com.prirolix.common.Configs;
import com.prirolix.elinker.adapter.BlueToothAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.RequestUtil;
import com.prirolix.elinker.base.db.dao.MsgDao;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.fragment.MySmartHomePager;
import com.prirolix.elinker.popuwindow.Main_AdPopuWindow;
import com.prirolix.elinker.popuwindow.Main_UnLockPopuWindow;
import com.prirolix.elinker.service.MainService;
import com.prirolix.elinker.view.CouponDialog;
import com.prirolix.elinker.vo.ApkUpdataVo;
import com.prirolix.elinker.vo.BlueToothDeviceBean;
import com.prirolix.elinker.vo.EventVo;
import com.prirolix.elinker.vo.NewAppUpdateBen;
import com.prirolix.elinker.vo.UserCouPonBen;
import com.prirolix.util.CommUtil;
import com.prirolix.util.DataPaser;
import com.prirolix.util.DowLoadUtil;
import com.prirolix.util.DownloadUtils;
import com.prirolix.util.MainBoardType;
import com.prirolix.util.PackgeUtil;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;
import com.yzx.service.ConnectionService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序入口Activity
 */
public class Start_Main extends BaseActivity implements View.OnClickListener, HttpListener {

    private static final int ACTION_REQUEST_PERMISSIONS = 0x1;
    /**
     * Set to this in onCreate and used as the Context for intents, popups and the installer call
     * inside anonymous callbacks.
     */
    private Start_Main mContext;
    private LinearLayout start_main_linearLayout1, start_main_linearLayout2, start_main_linearLayout3, start_main_linearLayout4;
    private TextView start_main_text01, start_main_text02, start_main_text03, start_main_text04;
    private ImageView start_main_image01, start_main_image02, start_main_image04, start_main_image05;
    /**
     * currentFragment is the fragment now visible in R.id.fragment. The other four are created
     * once in initView and then only hidden or shown, so each tab keeps its state while another
     * tab is visible.
     */
    private Fragment currentFragment, mainActivity, business_Fragment, smartHome, me_Activity;
    /**
     * Built with this as both context and listener, so every getHttpResponse/postHttpResponse
     * result arrives in OnResponse together with the flag passed to the call.
     */
    private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

    boolean isRegister = false;
    /**
     * Countdown for automatic opens. Each in-range scan hit lowers it by one, and after the first
     * open, openDoor only acts when it falls below 1, then sets it back to 3.
     */
    private int doorNum = 3;
    /**
     * Counts calls to openDoor and is used only in log messages.
     */
    private int openDoorCount = 0;
    /**
     * Stays 0 until the first open attempt. After that, attempts go through the doorNum gate.
     */
    private int firstOpenCount = 0;
    private BlueToothAdapter adapter;
    /**
     * Holds the last parsed door-list response for flag 2.
     */
    private BlueToothDeviceBean deviceList; //蓝牙列表
    /**
     * Non-null only after a flag-2 response with at least one device. onDestroy stops the service
     * only in that case.
     */
    private Intent autoService;

    /**
     * Action that mBroadcastReceiver filters on. A sender must also put the apk path in the
     * "updateFile" extra.
     */
    public static String DOWNLOADFILE = "DOWNLOADFILE"; //更新广播事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_main);
        // Delivers events to the two dealEvent subscribers. It is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        // Must run before goTomonitorFragment, which uses the views and the smartHome fragment
        // created here.
        initView();
        Display display = this.getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int heightpp = display.getHeight();
        @SuppressWarnings("deprecation")
        int widthpp = display.getWidth();
        // Screen size is stored in the App statics so that code without this activity can read it.
        App.screenHeight = heightpp;
        App.screenWidth = widthpp;

        c2BHttpRequest.setShow(false);
        //开启服务 接收广播
        startService();
        // Posts the door-list request with flag 2. It returns early and sends nothing when no
        // community id is stored.
        initData();
        register();
        MsgDao dao = new MsgDao(mContext);
        goTomonitorFragment();
        //检查apk
        checkApkVersion();
        //获取优惠券信息id
        getUserCoupon();
        //升级apk
        updateApk();

    }

    /**
     * Registers the local receiver and the push alias first, then starts the two services. The
     * calls with an Intent argument are Context.startService, not this no-argument method.
     */
    private void startService() {
        //开启服务 接收广播
        registerBoradcastReceiver();
        startService(new Intent(this, ConnectionService.class));
        startService(new Intent(this, MainService.class));
    }

    /**
     * Daily gate for the coupon request. The ISSHOW_COUPON preference is cleared whenever the
     * stored SHOW_DAY differs from today's day of the year, and the request is sent only while
     * that flag is false. For example, SHOW_DAY 120 and today 121 clears the flag, so the request
     * goes out.
     */
    private void getUserCoupon() {
        //如果显示了一天，则第二天显示
        int SHOW_DAY = (int) PrefrenceUtils.get(this, "SHOW_DAY", -1);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (SHOW_DAY != day) {
            PrefrenceUtils.put(this, "ISSHOW_COUPON", false);
        }
        //默认显示
        boolean ISSHOW_COUPON = (boolean) PrefrenceUtils.get(this, "ISSHOW_COUPON", false);
        Log.d("TAg", ISSHOW_COUPON + "----是");
        if (!ISSHOW_COUPON) {
            String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
            String userId = PrefrenceUtils.getStringUser("userId", this);
            String timestamp = System.currentTimeMillis() + "";
            // The key is derived from userId and this exact timestamp string. The same string is
            // sent as TIMESTAMP so the two values stay paired.
            String fkey = c2BHttpRequest.getKey(userId, timestamp);
            // Flag 3 sends the reply to the coupon branch of OnResponse.
            c2BHttpRequest.getHttpResponse("http://cloud.example:8080/hxcloud/appstore/getUserCoupon?USERID=" +
                    userId + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp + "&UNITID=" + UNITID, 3);
        }
    }

    private void checkApkVersion() {
        String timestamp = System.currentTimeMillis() + "";
        // Here the key is derived from the literal "3" instead of a user field. The reply goes to
        // branch 1 of OnResponse.
        String fkey = c2BHttpRequest.getKey("3", timestamp);
        c2BHttpRequest.getHttpResponse("http://cloud.example:8080/hxcloud/appUpgrade/findUpdateInfo?package_type=1&FKEY=" +
                fkey + "&TIMESTAMP=" + timestamp, 1);
    }

    /**
     * A second update check, sent as an xUtils POST that is separate from checkApkVersion. Its
     * result is handled in the inline callback, not in OnResponse.
     */
    private void updateApk() {
        String timestamp = "" + System.currentTimeMillis();

        String cellid = PrefrenceUtils.getStringUser("CELLID", this.getApplicationContext());
        String mac = PrefrenceUtils.getStringUser("mac", this.getApplicationContext());
        String communityId = PrefrenceUtils.getStringUser("communityId", this.getApplicationContext());
        String blockid = PrefrenceUtils.getStringUser("BLOCKID", this.getApplicationContext());
        // Maps Configs.BOARDTYPE to 1 through 4. It stays 0 when none of the four types match.
        int mainblocktype = 0;
        if (Configs.BOARDTYPE == MainBoardType.XZY) {
            mainblocktype = 1;
        } else if (Configs.BOARDTYPE == MainBoardType.ZY) {
            mainblocktype = 2;
        } else if (Configs.BOARDTYPE == MainBoardType.ZXZL) {
            mainblocktype = 3;
        } else if (Configs.BOARDTYPE == MainBoardType.APP) {
            mainblocktype = 4;
        }
        int versionCode = CommUtil.getVersion(this.getApplicationContext());
        // The key covers all fields joined in this fixed order. For example, cellid "12", mac "",
        // communityId "5", blockid "7", type 4 and version 30 give "1257430". Changing the order
        // or the set of fields changes the key.
        String rawStr = cellid + mac + communityId + blockid + mainblocktype + versionCode;
        String key = c2BHttpRequest.getKey(rawStr, timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", timestamp);
        params.addBodyParameter("cellid", cellid);
        params.addBodyParameter("mac", mac);
        params.addBodyParameter("communityId", communityId);
        params.addBodyParameter("blockid", blockid);
        params.addBodyParameter("mainblocktype", mainblocktype + "");
        params.addBodyParameter("versionCode", versionCode + "");
        params.addBodyParameter("key", key);
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, "http://service.example:8081"
                        + "/ofx/checkversion",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String datajson = responseInfo.result;

                            if (datajson != null) {
                                Gson gson = new Gson();
                                ApkUpdataVo vo = gson.fromJson(datajson, ApkUpdataVo.class);
                                Log.d("MainSeviceTAg", "datajson = 2222 " + datajson);
                                // Acts only on code "101" and data whose mainblocktype is 4.
                                if (vo != null && "101".equals(vo.getCode())) {
                                    ApkUpdataVo.DataBean dataBean = vo.getData();
                                    if (dataBean != null) {
                                        if (dataBean.getMainblocktype() == 4) {
                                            //强制更新
                                            if (dataBean.getUpdateFlag() == 2) {
                                                DowLoadUtil.updatedown(getApplicationContext(), dataBean.getDownLoadUrl());
                                            } else if (dataBean.getVersion() > CommUtil.getVersion(getApplicationContext())) {
                                                DowLoadUtil.updatedown(getApplicationContext(), dataBean.getDownLoadUrl());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    //广播接收处理更新
    private void registerBoradcastReceiver() {
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach it. It is unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(DOWNLOADFILE);
        //注册广播（只收本应用发出的）
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
        //阿里云推送
        registeraliyun();
    }

    //阿里云推送
    private void registeraliyun() {
        // Binds the stored userId as the push alias. The outcome is only logged on success and
        // ignored on failure.
        String userId = PrefrenceUtils.getStringUser_("userId", this);
        PushServiceFactory.getCloudPushService().addAlias(userId, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("onSuccess: ", PrefrenceUtils.getStringUser_("userId", Start_Main.this));
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }

    /**
     * Copies the stored login into the App statics, then posts a registration body to the shop
     * backend on an OkHttp background thread.
     */
    public void register() {

        final String USERNAME = PrefrenceUtils.getStringUser_("LOGIN_MOBILE", App.getContext());
        final String PASSWORD = PrefrenceUtils.getStringUser_("LOGIN_PWD", App.getContext());
        final String NickName = PrefrenceUtils.getStringUser_("USERNAME", App.getContext());
        App.userName = USERNAME;
        App.password = PASSWORD;
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The JSON is built by hand. The phone value goes in without quotes, so it is written as a
        // raw JSON token. Nickname and password go through JSONObject.quote, which adds the quotes
        // and escapes special characters.
        StringBuilder builder = new StringBuilder()
                .append("{")
                .append("\"phone\":").append(USERNAME).append(",")
                .append("\"nickname\":").append(JSONObject.quote(NickName)).append(",")
                .append("\"password\":").append(JSONObject.quote(PASSWORD))
                .append("}");

        String json = builder.toString();
        OkHttpClient client = new OkHttpClient();
        Log.e("register: ", USERNAME);
        RequestBody body = RequestBody.create(JSON, json);
        final Request request = new Request.Builder()
                .url("http://shop.example/shop/O2O/RegisterVo?token=YOUR_TOKEN")
                .post(body).addHeader("Content-Type", "application/json;charset=utf-8")
                .build();
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String json = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // enqueue returns at once, and the callbacks run on OkHttp's own threads, not the UI
        // thread.
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    // 第二个Activity回传值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each result by requestCode: 10 goes to Me_Activity's handler, the face-login code
        // goes to faceresult, 13 goes to MainActivity, and everything else goes to
        // MyHome.AddDevices. The installer started with request code 0 in mBroadcastReceiver also
        // ends up in the last branch.
        super.onActivityResult(requestCode, resultCode, data);
        // For the masked check below: a fragment request such as 0x1000D masks to 0xD, which is
        // 13, so the home tab receives it with the plain code 13.
        if (requestCode == 10) {
            ((Me_Activity) me_Activity).onMeActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SuperID.REQUEST_FACE_LOGIN) {
            ((Me_Activity) me_Activity).faceresult(requestCode, resultCode, data);
        } else if ((requestCode & 0xffff) == 13) {// 碎片的请求码高位带有碎片序号；扫码(5)已由 super 交给发起的碎片
            ((MainActivity) mainActivity).onMainActivityResult(13, resultCode, data);
        } else {
            ((MyHome) smartHome).AddDevices(requestCode, resultCode, data);
        }
    }

    /**
     * The icon and the surrounding layout of each tab share this listener, so tapping either one
     * gives the same result in onClick.
     */
    private void initView() {

        start_main_image01 = (ImageView) findViewById(R.id.start_main_image01);
        start_main_image02 = (ImageView) findViewById(R.id.start_main_image02);
        start_main_image04 = (ImageView) findViewById(R.id.start_main_image04);
        start_main_image05 = (ImageView) findViewById(R.id.start_main_image05);
        start_main_image01.setOnClickListener(this);
        start_main_image02.setOnClickListener(this);
        start_main_image04.setOnClickListener(this);
        start_main_image05.setOnClickListener(this);
        LinearLayout lin_lock = (LinearLayout) findViewById(R.id.lin_lock);
        lin_lock.setOnClickListener(this);

        start_main_linearLayout1 = (LinearLayout) findViewById(R.id.start_main_linearLayout1);
        start_main_linearLayout2 = (LinearLayout) findViewById(R.id.start_main_linearLayout2);
        start_main_linearLayout3 = (LinearLayout) findViewById(R.id.start_main_linearLayout3);
        start_main_linearLayout4 = (LinearLayout) findViewById(R.id.start_main_linearLayout4);
        start_main_linearLayout1.setOnClickListener(this);
        start_main_linearLayout2.setOnClickListener(this);
        start_main_linearLayout3.setOnClickListener(this);
        start_main_linearLayout4.setOnClickListener(this);

        start_main_text01 = (TextView) findViewById(R.id.start_main_text01);
        start_main_text02 = (TextView) findViewById(R.id.start_main_text02);
        start_main_text03 = (TextView) findViewById(R.id.start_main_text03);
        start_main_text04 = (TextView) findViewById(R.id.start_main_text04);

        // The four tab fragments are created here and reused for the whole life of the activity.
        mainActivity = new MainActivity();
        business_Fragment = new Business_Fragment();
        smartHome = new MyHome();
        me_Activity = new Me_Activity();
        initTab();
    }

    /**
     * Adds the home tab as the first visible fragment. The isAdded check stops a second add if
     * this runs again.
     */
    private void initTab() {
        if (mainActivity == null) {
            mainActivity = new MainActivity();
        }
        if (!mainActivity.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mainActivity).commit();
            currentFragment = mainActivity;
        }
    }

    /**
     * The parameter is the fragment to show. The field with the same name, compared in
     * addOrShowFragment, is the one being hidden.
     */
    private void clickLayout(Fragment currentFragment) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        addOrShowFragment(ft, currentFragment);
    }

    /**
     * 添加或者显示碎片
     *
     * @param transaction
     * @param fragment
     */
    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment fragment) {
        // Tapping the tab that is already shown returns before any transaction is committed.
        if (currentFragment == fragment)
            return;
        // A first visit adds the fragment, and later visits only show it. Hiding instead of
        // replacing keeps the views of the other tabs alive. commitAllowingStateLoss avoids an
        // exception when a switch happens after state is saved.
        if (!fragment.isAdded()) { // 先判断是否被add过
            transaction.hide(currentFragment)
                    .add(R.id.fragment, fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(currentFragment).show(fragment)
                    .commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }
        // Updated after the commit so that the next switch hides this fragment.
        currentFragment = fragment;
    }

    /**
     * Stops the door service only if a door list started it, then reverses the receiver and
     * EventBus registrations made during creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoService != null) {
            getApplication().stopService(autoService);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // index tells which tab is visible. Tabs 1, 3 and 4 are refreshed on return, and tab 2 has
        // no action.
        if (index == 1) {
            if (mainActivity != null) {
                ((MainActivity) mainActivity).refresh();
            }
        }
        if (index == 2) {
            if (business_Fragment != null) {
            }
        }
        if (index == 3) {
            if (smartHome != null) {
                ((MyHome) smartHome).refresh();
            }
        }
        if (index == 4) {
            if (me_Activity != null) {
                ((Me_Activity) me_Activity).refresh();
            }
        }

    }

    /**
     * Public way to switch to the shop tab. It uses the same stored-state gate as the shop case in
     * onClick: "0" opens login, "1" opens the housing list, and any other value switches tabs.
     */
    public void sellActivity() {
        String state = PrefrenceUtils.getStringUser("state", this);

        if (state.equals("0")) {
            ToastUtil.showMessage(this, "请先登录");
            Intent i = new Intent(mContext, Login_Activity.class);
            startActivity(i);
        } else if (state.equals("1")) {
            ToastUtil.showMessage(this, "请先验证房屋");
            Intent i = new Intent(mContext, HousingList.class);
            startActivity(i);
        }else {
            start_main_image01.setImageResource(R.drawable.home_default);
            start_main_image02.setImageResource(R.drawable.shop_click);
            start_main_image04.setImageResource(R.drawable.smart_home_default);
            start_main_image05.setImageResource(R.drawable.mine_defualt);

            // 0xffff6931 marks the label of the selected tab, and 0xff333333 is used for the
            // others.
            start_main_text01.setTextColor(0xff333333);
            start_main_text02.setTextColor(0xffff6931);
            start_main_text03.setTextColor(0xff333333);
            start_main_text04.setTextColor(0xff333333);

            clickLayout(business_Fragment);
            index = 2;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets all four icons and label colours, switches the fragment and records
        // index. The home and "me" tabs are not gated, while the shop, smart-home and lock cases
        // first check the stored state.
        switch (v.getId()) {
            case R.id.start_main_linearLayout1:
            case R.id.start_main_image01:
                start_main_image01.setImageResource(R.drawable.home_clicked);
                start_main_image02.setImageResource(R.drawable.shop_default);
                start_main_image04.setImageResource(R.drawable.smart_home_default);
                start_main_image05.setImageResource(R.drawable.mine_defualt);

                start_main_text01.setTextColor(0xffff6931);
                start_main_text02.setTextColor(0xff333333);
                start_main_text03.setTextColor(0xff333333);
                start_main_text04.setTextColor(0xff333333);

                clickLayout(mainActivity);
                ((MainActivity) mainActivity).refresh();
                index = 1;

                break;
            case R.id.start_main_image02:
            case R.id.start_main_linearLayout2:
                String state = PrefrenceUtils.getStringUser("state", this);
                if (state.equals("0")) {
                    ToastUtil.showMessage(this, "请先登录");
                    Intent i = new Intent(mContext, Login_Activity.class);
                    startActivity(i);
                    return;
                } else if (state.equals("1")) {
                    ToastUtil.showMessage(this, "请先验证房屋");
                    Intent i = new Intent(mContext, HousingList.class);
                    startActivity(i);
                    return;
                }
                start_main_image01.setImageResource(R.drawable.home_default);
                start_main_image02.setImageResource(R.drawable.shop_click);
                start_main_image04.setImageResource(R.drawable.smart_home_default);
                start_main_image05.setImageResource(R.drawable.mine_defualt);

                start_main_text01.setTextColor(0xff333333);
                start_main_text02.setTextColor(0xffff6931);
                start_main_text03.setTextColor(0xff333333);
                start_main_text04.setTextColor(0xff333333);

                clickLayout(business_Fragment);
                index = 2;

                break;
            //智慧家居
            case R.id.start_main_image04:
            case R.id.start_main_linearLayout3:
                // "0" sends the user to login and "1" to the housing list. Both return before the
                // tab changes, so index stays the same.
                String state_ = PrefrenceUtils.getStringUser("state", this);
                if (state_.equals("0")) {
                    ToastUtil.showMessage(this, "请先登录");
                    Intent i = new Intent(mContext, Login_Activity.class);
                    startActivity(i);
                    return;
                } else if (state_.equals("1")) {
                    ToastUtil.showMessage(this, "请先验证房屋");
                    Intent i = new Intent(mContext, HousingList.class);
                    startActivity(i);
                    return;
                }

                start_main_image01.setImageResource(R.drawable.home_default);
                start_main_image02.setImageResource(R.drawable.shop_default);
                start_main_image04.setImageResource(R.drawable.smart_home_click);
                start_main_image05.setImageResource(R.drawable.mine_defualt);

                start_main_text01.setTextColor(0xff333333);
                start_main_text02.setTextColor(0xff333333);
                start_main_text03.setTextColor(0xffff6931);
                start_main_text04.setTextColor(0xff333333);

                clickLayout(smartHome);
                index = 3;

                break;
            //我的Elinker
            case R.id.start_main_image05:
            case R.id.start_main_linearLayout4:
                start_main_image01.setImageResource(R.drawable.home_default);
                start_main_image02.setImageResource(R.drawable.shop_default);
                start_main_image04.setImageResource(R.drawable.smart_home_default);
                start_main_image05.setImageResource(R.drawable.mine_clicke);

                start_main_text01.setTextColor(0xff333333);
                start_main_text02.setTextColor(0xff333333);
                start_main_text03.setTextColor(0xff333333);
                start_main_text04.setTextColor(0xffff6931);

                clickLayout(me_Activity);
                ((Me_Activity) me_Activity).refresh();
                index = 4;

                break;
            case R.id.lin_lock:
                String state1 = PrefrenceUtils.getStringUser("state", this);
                if (state1.equals("0")) {
                    ToastUtil.showMessage(this, "请先登录");
                    Intent i = new Intent(this, Login_Activity.class);
                    startActivity(i);
                    return;
                } else if (state1.equals("1")) {
                    ToastUtil.showMessage(this, "请先验证房屋");
                    Intent i = new Intent(this, HousingList.class);
                    startActivity(i);
                    return;
                }
                // The two popups split the screen height in fifths, with integer division done
                // before the multiply. A height of 1920 gives 384, so the ad popup is 1152 high
                // and the unlock popup is 768.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Main_AdPopuWindow popu = new Main_AdPopuWindow(mContext,
                        (RelativeLayout) findViewById(R.id.start_main_pop),
                        height / 5 * 3);
                // The unlock popup gets a reference to the ad popup and is passed 0.
                Main_UnLockPopuWindow unLockPopuWindow = new Main_UnLockPopuWindow(mContext,
                        (RelativeLayout) findViewById(R.id.start_main_pop),
                        height / 5 * 2, popu, 0);
                popu.setMain_AdPopu(popu);
                break;
            default:
                break;
        }
    }

    /**
     * 1 to 4 for home, shop, smart home and "me". It starts at 1 to match the tab that initTab
     * adds.
     */
    private int index = 1;

    @Override
    public void OnResponse(String result, int flag) {
        // A null result is dropped, so a failed request has no effect on any branch.
        if (result != null) {
            Log.d("TAg", "appupdata=" + result);
            switch (flag) {
                case 1:
                    Log.d("TAg", "appupdata=" + result);
                    NewAppUpdateBen newAppUpdateBen = DataPaser.json2Bean(result, NewAppUpdateBen.class);
                    // Only the first entry of the data list is checked. The download starts when
                    // its version number is greater than the installed versionCode.
                    if (newAppUpdateBen != null && "101".equals(newAppUpdateBen.getCode())) {
                        if (newAppUpdateBen.getData() != null && newAppUpdateBen.getData().size() != 0) {
                            NewAppUpdateBen.DataBean dataBean = newAppUpdateBen.getData().get(0);
                            if (dataBean.getPackage_version_number() >
                                    getVersion(getApplicationContext())) {
                                final String package_url = dataBean.getPackage_url();
                                // The download is posted to the UI thread instead of being started
                                // from the thread that delivered the response.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadApk(package_url);
                                    }
                                });
                            }
                        }
                    }
                    break;
                case 2:
                    deviceList = DataPaser.json2Bean(result, BlueToothDeviceBean.class);
                    // The auto-open service and scan start only for code "101" with at least one
                    // device.
                    if (deviceList != null && "101".equals(deviceList.getCode())
                            && deviceList.getData().size() > 0) {
                        //开门服务
                        autoService = new Intent(this, AutoOpenService.class);
                        startService(autoService);

                        adapter = new BlueToothAdapter(this, (ArrayList) deviceList.getData());
                        initAutoOpenDoor(deviceList);

                    }
                    break;
                case 3:
                    final UserCouPonBen couPonBen = DataPaser.json2Bean(result, UserCouPonBen.class);
                    // The coupon dialog is built only for code "101" with a map whose
                    // couponHorizion is "1". Any other reply returns without changes.
                    if (couPonBen == null || !"101".equals(couPonBen.getCode())) {
                        return;
                    }
                    final UserCouPonBen.MapBean couponFlag = couPonBen.getMap();
                    if (couponFlag == null || !"1".equals(couponFlag.getCouponHorizion())) {
                        return;
                    }
                    CouponDialog dialog = new CouponDialog(this);
                    dialog.setImgUrl(couponFlag.getCouponImg());
                    dialog .setH5Url( couponFlag.getCouponUrl());
                    break;
            }
        }
    }


    //下载APK
    private void downLoadApk(String apkUrl) {
        // Works only when external storage is mounted, and otherwise does nothing. An earlier
        // elinker.apk in the storage root is deleted before DownloadUtils writes the new file with
        // the same name.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path, "elinker.apk");
            if (file.exists()) {
                file.delete();
            }
            new DownloadUtils(this).downloadAPK(apkUrl, "elinker.apk");
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static double getVersion(Context context) {
        double version = 0.0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void goTomonitorFragment() {
        // A "success" extra of true on the launching intent opens the smart-home tab. Without it,
        // the home tab from initTab stays visible.
        boolean success = getIntent().getBooleanExtra("success", false);
        if (success) {
            start_main_image01.setImageResource(R.drawable.home_page18);
            start_main_image02.setImageResource(R.drawable.home_page16);
            start_main_image04.setImageResource(R.drawable.start_main_04);
            start_main_image05.setImageResource(R.drawable.home_page15);
            start_main_text03.setTextColor(getResources().getColor(R.color.actionbar_bg));
            start_main_text02.setTextColor(getResources().getColor(R.color.gray));
            start_main_text01.setTextColor(getResources().getColor(R.color.gray));
            start_main_text04.setTextColor(getResources().getColor(R.color.gray));
            clickLayout(smartHome);
            // post runs goVideoPager after the tasks already queued, by which time the tab's view
            // exists.
            start_main_image04.post(MyHome::goVideoPager);// 智能家居页的视图在 onStart 后才建好
            index = 3;
        }
    }

    //获取到手机能访问到的所有门禁机
    private void initData() {
        // COMMUNITYID is read with getStringUser_, while the other two are read with
        // getStringUser.
        String COMMUNITYID = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);
        String CELLID = PrefrenceUtils.getStringUser("CELLID", this);
        String TIMESTAMP = System.currentTimeMillis() + "";

        String key = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);

        RequestParams params = new RequestParams();
        // With no community id the method returns before any parameter is added, so no door
        // request is made.
        if (TextUtils.isEmpty(COMMUNITYID)) {
            return;
        }
        params.addBodyParameter("COMMUNITYID", COMMUNITYID);
        // A missing block or cell id is sent as "0" rather than left out.
        if (!Util.isEmpty(BLOCKID)) {
            params.addBodyParameter("BLOCKID", BLOCKID);
        } else {
            params.addBodyParameter("BLOCKID", "0");
        }
        if (!Util.isEmpty(CELLID)) {
            params.addBodyParameter("CELLID", CELLID);
        } else {
            params.addBodyParameter("CELLID", "0");
        }

        params.addBodyParameter("FKEY", key);
        params.addBodyParameter("TIMESTAMP", TIMESTAMP);

        // Flag 2 sends the reply to the door-list branch of OnResponse.
        c2BHttpRequest.postHttpResponse("http://cloud.example:8080/hxcloud/appcity/getBlueTooth", params, 2);
    }

    /**
     * 开门
     */
    private void openDoor(LibDevModel libDev) {
        openDoorCount++;
        Log.e("1234", "第" + openDoorCount + "次进入蓝牙开门");
        // The SDK result can arrive off the UI thread, so toasts are posted with runOnUiThread.
        // Code 0 shows success, 48 shows a timeout, and any other code is only logged.
        LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
            @Override
            public void setResult(final int code, Bundle bundle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            Toast.makeText(Start_Main.this, "蓝牙开门成功", Toast.LENGTH_SHORT).show();
                            Log.e("1234", "第" + openDoorCount + "蓝牙开门成功");
                        } else if (code == 48) {
                            Toast.makeText(getApplicationContext(), "开门超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("error", "开门失败----->错误码:" + code);
                        }
                    }
                });
            }
        };
        // The first call opens the door at once, whatever doorNum is.
        if (firstOpenCount == 0) {
            int result = LibDevModel.openDoor(this, libDev, callback);//打开门
            if (result != 0) {
                Log.e("error", "开门失败----->错误码:" + result);
            } else if (-107 == result) {
                Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
                return;
            }
            doorNum = 3;
            firstOpenCount++;
        }

        // Later calls open only once doorNum has dropped below 1. For example, after the first
        // open resets it to 3, hits bring it to 2, 1 and 0, and only that third hit opens.
        if (doorNum < 1) {
            int result = LibDevModel.openDoor(this, libDev, callback);//打开门
            if (result != 0) {
                Log.e("error", "开门失败----->错误码:" + result);
            } else if (-107 == result) {
                Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
                return;
            }
            doorNum = 3;
        }


    }

    /**
     * Starts a background scan. Each callback can list several devices, each given as a map from
     * serial to signal strength, and is matched against the server's device list.
     */
    private void initAutoOpenDoor(final BlueToothDeviceBean deviceList) {
        AutoOpenService.startBackgroudMode(this, new ScanCallBackSort() {
            @Override
            public void onScanResult(ArrayList<Map<String, Integer>> list) {
                if (deviceList.getData().size() == 0) {
                    return;
                }

                if( list== null || list.size() == 0){
                    return;
                }
                // The serial-to-device map is rebuilt on every callback from the captured device
                // list.
                Map<String, BlueToothDeviceBean.BlueToothDevice> map = new HashMap<>();
                for (BlueToothDeviceBean.BlueToothDevice deviceBean : deviceList.getData()) {
                    map.put(deviceBean.getDevSn(), deviceBean);
                }

                // 信号强度不低于 -75 的已知设备自动开门
                for (Map<String, Integer> item : list) {
                    Iterator<String> keys = item.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (map.containsKey(key)) {
                            Integer rssi = item.get(key);
                            // For example, -60 passes and -80 is ignored. Each device that passes
                            // lowers doorNum before openDoor, so several devices in one callback
                            // can use up the countdown.
                            if (rssi >= -75) {
                                BlueToothDeviceBean.BlueToothDevice device = map.get(key);
                                LibDevModel libDev = BlueToothAdapter.getLibDev(device);
                                doorNum--;
                                openDoor(libDev);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanResultAtOnce(String s, int i) {
            }
        });
    }

    /**
     * Replaced by a new builder for each update event.
     */
    AlertDialog.Builder builder;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(String event) {
        // Acts like a tap on the shop tab's layout, so the same login and housing checks run
        // first. ThreadMode.MAIN runs this on the UI thread.
        if (event != null && "COUPON2SHANGQUAN".equals(event)) {
            onClick(start_main_linearLayout2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(final EventVo event) {
        // Only the "event_updataapp" key shows the dialog. Confirming installs the file path
        // carried in the event's info, and cancelling does nothing.
        if (event != null && "event_updataapp".equals(event.getKey())) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle("升级提醒");
            builder.setMessage("新的安装包已经下载完成，是否更新？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String filaPath = (String) event.getInfo();
                    PackgeUtil.install_apk(mContext, filaPath);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    /**
     * 广播接收下载事件
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DOWNLOADFILE)) {
                String fileName = intent.getStringExtra("updateFile");
                Intent installIntent = new Intent();
                //设置intent的Action属性
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                installIntent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                startActivityForResult(installIntent, 0);
            }
        }
    };

}
