/*
 * Hosts a web page in an AgentWeb view and lets that page call back into the app. The page URL
 * arrives in the intent extras that startSelf sets. onCreate builds the web view, registers the
 * payment API and exposes JsInterFace to page scripts under the name native. Through it, scripts
 * can start a payment, close the screen, post a coupon event, place a call or store a value in
 * funname. The back key steps through web history before it leaves the activity.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.prirolix.elinker.vo.Data;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.elinker.vo.WxBean;
import com.prirolix.util.PhoneUtil;
import com.prirolix.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommonH5Activity extends BaseActivity {
    AgentWeb mAgentWeb;
    RelativeLayout container;
    private String url;
    private String userId;
    private IWXAPI msgApi = null;
    private WebChromeClient mWebViewChrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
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

            // cancel() aborts any load whose certificate check fails, so such pages are not
            // displayed.
            handler.cancel();
        }
    };

    /**
     * The extras key BUND_URL must match the one onCreate reads.
     */
    public static void startSelf(Context mContext, String url) {
        Intent intent = new Intent(mContext, CommonH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUND_URL", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        container = (RelativeLayout) findViewById(R.id.container);
        Bundle bundle = getIntent().getExtras();
        // Without extras, url stays null, and that null is what go() receives.
        if (bundle != null) {
            url = bundle.getString("BUND_URL");
        }
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator(Color.parseColor("#cfa976"))// 设置进度条颜色
                .setWebViewClient(mWebViewClient)//WebViewClient ， 与 WebView 使用一致
                .setWebChromeClient(mWebViewChrome)
                .createAgentWeb()
                .go(url);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(true);
        Log.e( "onCreate: ",mAgentWeb.getAgentWebSettings().getWebSettings().getAllowFileAccess()+"");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        Log.e( "onCreate: ",url);
        if (mAgentWeb != null) {
            // Page scripts reach the JavascriptInterface-annotated methods as native.pay(...),
            // native.close() and so on. Unannotated methods stay hidden from them.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("native", new CommonH5Activity.JsInterFace(mAgentWeb, this));
        }

    }

    /**
     * Static, so the value that checkImg stores outlives this activity and is shared by every
     * instance.
     */
    public static String funname;

    class JsInterFace {
        private AgentWeb agent;
        private Context context;

        public JsInterFace(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        @JavascriptInterface
        public void pay(String data) {
            // Turns the page's payment JSON into a PayReq field by field and hands it to the API
            // created in onCreate. registerApp is called again before sending.
            WxBean.DataBean wxpay = WxBean.payData(data);
            // 网页传来的数据为空、不是 json 或没有 data 时不发起支付
            if (wxpay == null) {
                return;
            }
            PayReq req = new PayReq();
            req.appId = wxpay.getAppId();
            req.partnerId = wxpay.getPartnerId();
            req.prepayId = wxpay.getPrepayId();
            req.nonceStr = wxpay.getNonceStr();
            req.timeStamp = wxpay.getTimeStamp();
            req.packageValue = wxpay.getPackageValue();
            req.sign = wxpay.getSign();
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req); //发送请求
        }


        @JavascriptInterface
        public void close() {
            //关闭webview
            Log.d("TAg", "closse=====");
            CommonH5Activity.this.finish();
        }

        @JavascriptInterface
        public void useCoupon() {
            // Subscribers registered for String events receive this marker before the screen
            // closes.
            EventBus.getDefault().post("COUPON2SHANGQUAN");
            CommonH5Activity.this.finish();
        }

        @JavascriptInterface
        public void call(String num) {
            PhoneUtil.callPhone(CommonH5Activity.this, num);
        }

        @JavascriptInterface
        public void checkImg(String data){
            funname=data;
        }
    }


    private ArrayList<String> selectedImagesPaths = new ArrayList<>();
    private static final int IMAGE_PICKER = 100;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private static final int REQUEST_CODE_GET_PHOTOS = 101;
    String string = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history. The activity finishes only when back() returns
        // false, and returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Data data2;
    OrderRequest reqdata;

}
