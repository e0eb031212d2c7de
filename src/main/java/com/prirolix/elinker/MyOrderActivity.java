/*
 * Shows the user's order list as a web page in an AgentWeb WebView and bridges the page to native
 * code through a JavaScript object named "native". Through it the page can start WeChat payment,
 * close the screen, read stored user values, place phone calls and request a photo upload. Payment
 * results arrive as a local `PAYWINXIN` broadcast, and `receiver` reports them to the page's
 * `back(...)` function. For photos, the page passes a callback name to `checkImg`; the picker
 * result is uploaded with `OssManager`, and the resulting url is passed back to that JS function.
 * The back key is also handed to the page's `back()`.
 */
package com.prirolix.elinker;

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
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.photoselect.PhotoSelectorActivity;
import com.prirolix.elinker.vo.Data;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.elinker.vo.WxBean;
import com.prirolix.oss.OssManager;
import com.prirolix.util.PhoneUtil;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {

    Data data2;
    RelativeLayout container;
    AgentWeb mAgentWeb;
    OrderRequest reqdata;

    private IWXAPI msgApi = null;
    /**
     * Only forwards progress to the default implementation.
     */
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
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    };
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        container = findViewById(R.id.container);
        userId = PrefrenceUtils.getStringUser("userId", this);
        // The page path carries the stored userId followed by a fixed segment 0.
        String url = "http://203.0.113.10:7072/#/order/list/" + userId+"/0";
        Log.d("TAg", url);
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator(Color.parseColor("#cfa976"))
                .setWebViewClient(mWebViewClient)//设置 WebViewClient
                .setWebChromeClient(mWebViewChrome)//设置WebChromeClient

                .createAgentWeb()//创建AgentWeb
                .go(url);//WebView载入该url地址的页面并显示 ；
        // The API object is created without an app id and registered with `registerApp` right
        // after; `pay` registers it again before each request.
        msgApi = WXAPIFactory.createWXAPI(this, null);//微信支付

        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(true);

        Log.e("onCreate: ",mAgentWeb.getAgentWebSettings().getWebSettings().getAllowFileAccess()+"" );
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");//微信支付

        Log.e("onCreate: ", url);
        if (mAgentWeb != null) {
            // Page scripts reach `JsInterFace` through the name "native".
            mAgentWeb.getJsInterfaceHolder().addJavaObject("native", new JsInterFace(mAgentWeb, this));
        }
        // The receiver is registered in `onCreate` and unregistered in `onDestroy`, so payment
        // results are handled only while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PayActivity.PAYWINXIN);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private static final int IMAGE_PICKER = 100;
    private ArrayList<String> selectedImagesPaths = new ArrayList<String>();
    /**
     * Static and set by `checkImg`, then read when an upload succeeds. If the page calls
     * `checkImg` twice before an upload finishes, the later name is the one used.
     */
    public static String funname;

    public void selectphoto() {

        Intent intent = new Intent(MyOrderActivity.this, PhotoSelectorActivity.class);
        intent.putStringArrayListExtra("selectedPaths", selectedImagesPaths);

        // Uses request code 101, which `onActivityResult` checks; the current selection is sent as
        // "selectedPaths".
        startActivityForResult(intent, REQUEST_CODE_GET_PHOTOS);
    }

    private static final int REQUEST_CODE_GET_PHOTOS = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == REQUEST_CODE_GET_PHOTOS && resultCode == RESULT_OK) {
            // Replaces the previous selection, which the next `selectphoto` call sends back to the
            // picker.
            selectedImagesPaths = data.getStringArrayListExtra("selectPaths");
            Util.showLoadDialog(MyOrderActivity.this, "正在上传图片，请耐心等待....");


            // WebView calls must run on the UI thread, so the JS callback is posted with
            // `runOnUiThread`. Example: funname "setImg" and url "u" produce the script
            // setImg('u'), with the url placed between single quotes.
            OssManager.getInstance().ossUpload(this, selectedImagesPaths).setOnUploadListener(new OssManager.OnUploadListener() {
                @Override
                public void onSuccess(final String url) {



                    Util.dismissLoadDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("TAg", MyOrderActivity.funname + "('" + url + "')");
                            mAgentWeb.getJsAccessEntrace().quickCallJs(MyOrderActivity.funname + "('" + url + "')");
                        }
                    });


                }

                @Override
                public void onFailure(String msg) {
                    // On failure only the loading dialog is closed; the page's callback is not
                    // called.
                    Util.dismissLoadDialog();

                }

                @Override
                public void onProgres(long currentSize, long totalSize) {

                }
            });

        }
    }

    // 网页通过 native 对象调用的接口
    class JsInterFace {
        private AgentWeb agent;
        private Context context;

        public JsInterFace(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }


        @JavascriptInterface
        public void pay(String data) {
            // `payData` returns null for input it cannot use, and the method returns before any
            // request is built.
            WxBean.DataBean wxData = WxBean.payData(data);
            // 网页传来的数据为空、不是 json 或没有 data 时不发起支付
            if (wxData == null) {
                return;
            }
            PayReq req = new PayReq();
            req.appId = wxData.getAppId();
            req.partnerId = wxData.getPartnerId();
            req.prepayId = wxData.getPrepayId();
            req.nonceStr = wxData.getNonceStr();
            req.timeStamp = wxData.getTimeStamp();
            req.packageValue = wxData.getPackageValue();
            req.sign = wxData.getSign();
            msgApi.registerApp("WX_APP_ID_PLACEHOLDER");//微信支付
            // `sendReq` only hands the request to WeChat; the result comes back later through the
            // `PAYWINXIN` broadcast handled by `receiver`.
            msgApi.sendReq(req);


        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public String getUserInfo(String name) {
            // Returns whatever value `PrefrenceUtils` stores under the key the page passes in.
            return PrefrenceUtils.getStringUser_(name, MyOrderActivity.this);
        }

        @JavascriptInterface
        public void call(String telphone) {
            PhoneUtil.callPhone(MyOrderActivity.this,telphone);
        }

        @JavascriptInterface
        public void checkImg(String funname) {
            // The callback name must be stored before the picker opens, because `onActivityResult`
            // reads it later.
            MyOrderActivity.funname = funname;
            selectphoto();
        }


    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PayActivity.PAYWINXIN)) {
                // A missing errCode defaults to 2, which matches no case and does nothing. 0
                // reports success and -1 or -2 report failure. Example: userId "15" with errCode 0
                // runs back(true,0,15,2), with the userId inserted unquoted.
                int errCode = intent.getIntExtra("errCode", 2);
                switch (errCode) {
                    case 0:
                        ToastUtil.showMessage(MyOrderActivity.this.getApplicationContext(), "支付成功");
                        mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,0," + userId + ",2)");

                        break;
                    case -1:
                        Toast.makeText(MyOrderActivity.this.getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,1," + userId + ",2)");

                        break;
                    case -2:
                        mAgentWeb.getJsAccessEntrace().quickCallJs("back(true,1," + userId + ",2)");
                        ToastUtil.showMessage(MyOrderActivity.this.getApplicationContext(), "取消支付");
                        break;


                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        }
    }
    String string=null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and passed to the page's `back()`. Within this code, the
        // screen is closed only by `finish` calls, such as the one in `native.close()`.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("back()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
