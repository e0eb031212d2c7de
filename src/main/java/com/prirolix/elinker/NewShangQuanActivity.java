/*
 * Hosts a shop web page in an AgentWeb view and links it to WeChat Pay. onCreate builds the URL
 * from the shopId extra, the stored userId, an optional searchInfo and a timestamp. It then loads
 * the page, adjusts the WebView settings, registers the WeChat API and exposes JsInterFace to the
 * page as "native". The page calls native.pay with order JSON. The payment result later arrives as
 * a local broadcast with action PayActivity.PAYWINXIN, and receiver reports it to the page by
 * calling back(...). The Back key is also passed to the page's back() instead of closing the
 * activity.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.just.agentweb.AbsAgentWebSettings;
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

public class NewShangQuanActivity extends Activity implements HttpListener {
    RelativeLayout container;
    C2BHttpRequest c2BHttpRequest = null;
    OrderRequest orderRequest, reqdata;
    private RequestParams params;
    private IWXAPI msgApi = null;
    Data data2;
    AgentWeb mAgentWeb;
    private String userId;
    String string = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_shop_view);
        container = (RelativeLayout) findViewById(R.id.container);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        Intent intent = getIntent();
        String shopId = intent.getStringExtra("shopId");
        String searchInfo = intent.getStringExtra("searchInfo");
        // Example: shopId "12", userId "7" and searchInfo "tea" give .../shop/12/7/tea?t=<millis>.
        // An empty or missing searchInfo drops that segment, and a missing shopId becomes the text
        // "null".
        String url = "http://203.0.113.20:7072/#/shop/" + shopId;
        userId = PrefrenceUtils.getStringUser("userId", NewShangQuanActivity.this);
        url = url + "/" + userId;
        if (!TextUtils.isEmpty(searchInfo)) {
            url = url + "/" + searchInfo;
        }
        // Because it follows the "#", this t value is part of the URL fragment that the page
        // reads. It is not a query sent in the HTTP request.
        url =   url + "?t="+System.currentTimeMillis();

        Log.d("TAg", url);

        // bindAgentWebSupport is left empty, so AgentWeb's own default settings apply with no
        // extra binding step.
        AbsAgentWebSettings agentWebSettings = new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {

            }
        };

        // The -1, -1 layout params mean MATCH_PARENT for both width and height.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#cfa976"))//设置进度条颜色
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebViewChrome)
                .setAgentWebWebSettings(agentWebSettings)//设置 AgentWebSettings。
                .createAgentWeb()//创建AgentWeb。
                .go(url);
        // These settings apply to the same WebView that go(url) has just started loading.
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy before using the network.
        WebSettings ws =  mAgentWeb.getWebCreator().getWebView().getSettings();
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setAllowContentAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportMultipleWindows(true);
        ws.setUseWideViewPort(true);

        String APP_ID = "WECHAT_APP_ID";
        // The API is created with a null app id and registered with APP_ID below; pay registers
        // again with each order's own app id.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        Log.e("onCreate: ", mAgentWeb.getAgentWebSettings().getWebSettings().getAllowFileAccess()+"");

        msgApi.registerApp(APP_ID);

        Log.e("onCreate: ", url);

        if (mAgentWeb != null) {
            // The bridge is registered under the name "native", so the page calls native.pay,
            // native.close and native.getUserInfo.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("native", new JsInterFace(mAgentWeb, this));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PayActivity.PAYWINXIN);
        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager inside this app arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back press is consumed by returning true, so the activity does not finish here; the
        // page's back() script runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("back()");
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Both client overrides only call super, so progress and page events keep their default
     * behaviour.
     */
    private WebChromeClient mWebViewChrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 本应用的网页只在其主机内跳转，其它网站交给系统浏览器
            return Util.loadInApp(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }
    };
    // 微信支付结果，通知页面
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PayActivity.PAYWINXIN)) {
                // A missing errCode defaults to 2, which matches no branch, so the page gets no
                // callback. A value of 0 sends back(true,0,<userId>,1), while -1 and -2 both send
                // back(true,1,<userId>,1).
                int errorCode = intent.getIntExtra("errCode", 2);
                if (errorCode == 0) {
                    ToastUtil.showMessage(getApplicationContext(), "支付成功");
                    // userId is inserted without quotes, so the page receives it as a JavaScript
                    // literal; for example "7" arrives as the number 7.
                    mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,0," + userId + ",1)");
                } else if (errorCode == -1) {
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                    mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,1," + userId + ",1)");
                } else if (errorCode == -2) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,1," + userId + ",1)");
                    ToastUtil.showMessage(getApplicationContext(), "取消支付");
                }
            }


        }
    };

    class JsInterFace {
        private AgentWeb agent;

        private Context context;

        public JsInterFace(AgentWeb agent, Context context) {
            this.agent = agent;

            this.context = context;
        }

        @JavascriptInterface
        public void pay(String info) {
            WxBean.DataBean dataBean = WxBean.payData(info);
            // 网页传来的数据为空、不是 json 或没有 data 时不发起支付
            if (dataBean == null) {
                return;
            }
            // Each PayReq field is copied one-to-one from the parsed order data.
            PayReq req = new PayReq();
            req.appId = dataBean.getAppId();
            req.partnerId = dataBean.getPartnerId();
            req.prepayId = dataBean.getPrepayId();
            req.nonceStr = dataBean.getNonceStr();
            req.timeStamp = dataBean.getTimeStamp();
            req.packageValue = dataBean.getPackageValue();
            req.sign = dataBean.getSign();
            // Registering with the order's app id before sending replaces the id registered in
            // onCreate.
            msgApi.registerApp(dataBean.getAppId());
            msgApi.sendReq(req);
        }

        @JavascriptInterface
        public void close() {
            NewShangQuanActivity.this.finish();
        }

        @JavascriptInterface
        public String getUserInfo(String type) {
            // Returns any stored user value whose key the page passes as type, read through
            // getStringUser_.
            return PrefrenceUtils.getStringUser_(type, context);
        }

    }

    /**
     * Replies are ignored here.
     */
    @Override
    public void OnResponse(String responseData, int requestCode) {
    }
}
