/*
 * Hosts a web page in an AgentWeb view, addressed by the stored user id, and bridges it to WeChat
 * Pay through a Java object the page sees as "native". The page calls native.pay(json) to start a
 * payment, native.getUserInfo(key) to read stored user values, or native.close() to leave. A
 * payment is turned into a PayReq and sent through the IWXAPI created in onCreate. Its result
 * arrives later as a PayActivity.PAYWINXIN local broadcast, which the receiver turns into a
 * back(...) call into the page. The back key is also handed to the page's back() function, so
 * leaving the screen depends on the page calling close().
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.Data;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.elinker.vo.WxBean;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 商圈
 */
public class ShangQuanActivity extends Activity implements HttpListener {
    /**
     * Parent layout that AgentWeb fills with its WebView at full width and height.
     */
    RelativeLayout container;
    AgentWeb mAgentWeb;
    /**
     * C2B项目网络请求
     */
    C2BHttpRequest c2BHttpRequest = null;

    private RequestParams params;
    private String userId;

    OrderRequest reqdata, orderRequest;
    Data data2;

    /**
     * Overlay covering the page while it loads; the chrome client hides it once progress reaches
     * 100.
     */
    RelativeLayout shop_background;

    //微信支付需要使用到的带创建微信支付得api类
    private IWXAPI msgApi = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_view);
        container = (RelativeLayout) findViewById(R.id.container);
        shop_background = (RelativeLayout) findViewById(R.id.background);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        userId = PrefrenceUtils.getStringUser("userId", ShangQuanActivity.this);

        // The user id becomes the last segment of the hash path, so the page's client-side route
        // receives it; an id of 42 ends the path with /index/42.
        String indexUrl = "http://203.0.113.10:7072/#/app/index/" + userId;

        // The current time in milliseconds makes the URL differ on every launch, so an HTTP cache
        // cannot return an earlier copy of the page.
        String url = indexUrl + "?t=" + System.currentTimeMillis();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(Color.parseColor("#cfa976"))// 使用默认进度条
                .setWebViewClient(mWebViewClient)//WebViewClient ， 与 WebView 使用一致 ，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,同时相应的中间件也会失效。
                .setWebChromeClient(mWebViewChrome)
                .createAgentWeb()
                .go(url);

        // msgApi is assigned before the "native" object is added below, so pay() finds it set
        // whenever the page can call it.
        msgApi = WXAPIFactory.createWXAPI(ShangQuanActivity.this, null);

        // Turns on file access for the WebView; the log line reads the setting back.
        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(true);
        Log.e("onCreate: ", mAgentWeb.getAgentWebSettings().getWebSettings().getAllowFileAccess() + "");

        //将该app注册到微信
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        Log.e("onCreate: ", url);
        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("native", new JsInterFace(mAgentWeb, ShangQuanActivity.this));
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(PayActivity.PAYWINXIN);
        // Registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }



    private WebChromeClient mWebViewChrome = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only exactly 100 hides the overlay; partial progress leaves it up, and nothing shows
            // it again for later loads in this activity.
            if (newProgress==100) {
                shop_background.setVisibility(View.GONE);
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // 本应用的网页只在其主机内跳转，其它网站交给系统浏览器
            return Util.loadInApp(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error makes the WebView refuse that load instead of proceeding.
            handler.cancel();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Without this, LocalBroadcastManager keeps a reference to the destroyed activity and
            // would still deliver payment results to it.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

    }

    /**
     * js交互对象
     */
    class JsInterFace {
        private AgentWeb agent;
        private Context context;
        public JsInterFace(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        /**
         * 微信支付
         */
        @android.webkit.JavascriptInterface
        public void pay(String data) {
            WxBean.DataBean wxData = WxBean.payData(data);
            // 网页传来的数据为空、不是 json 或没有 data 时不发起支付
            if (wxData == null) {
                return;
            }

            //微信支付所需的参数
            PayReq request = new PayReq();
            request.appId = wxData.getAppId();
            request.partnerId = wxData.getPartnerId();
            request.prepayId = wxData.getPrepayId();
            request.nonceStr = wxData.getNonceStr();
            request.timeStamp = wxData.getTimeStamp();
            request.packageValue = wxData.getPackageValue();
            request.sign = wxData.getSign();
            // Registers the same app id again right before each send.
            msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
            msgApi.sendReq(request);

        }

        @android.webkit.JavascriptInterface
        public void close() {
            // This is how the page ends the screen, since the back key is routed to the page
            // instead of closing it.
            finish();
        }

        /**
         * 根据key获取用户信息
         */
        @android.webkit.JavascriptInterface
        public String getUserInfo(String key) {
            // Returns the value stored for whatever key the page passes.
            return PrefrenceUtils.getStringUser_(key,ShangQuanActivity.this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity stays open and the page decides
            // what back means.
            mAgentWeb.getJsAccessEntrace().quickCallJs("back()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    String string = null;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PayActivity.PAYWINXIN)) {
                // A missing extra gives 2, which matches no case, so nothing is shown or sent to
                // the page.
                int errCode = intent.getIntExtra("errCode", 2);

                    /*PayResp.ErrCode**支付结果**0:支付成功
                            -1: 支付失败
                            -2: 用户取消支付*/
                switch (errCode) {
                    case 0://支付成功
                        ToastUtil.showMessage(getApplicationContext(), "支付成功");
                        // userId is spliced in without quotes, so an id like 42 reaches the script
                        // as the number literal 42.
                        mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,0,"+userId+")");

                        break;
                    case -1://支付失败
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        // Failure and cancellation both pass 1, so the page cannot tell them
                        // apart; only the toast differs.
                        mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,1,"+userId+")");

                        break;
                    case -2://用户取消支付
                        mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,1,"+userId+")");
                        ToastUtil.showMessage(getApplicationContext(), "取消支付");
                        break;

                }

            }
        }

    };


    /**
     * Any response delivered to this listener is ignored.
     */
    @Override
    public void OnResponse(String response, int type) {
    }
}
