/*
 * Opens a shop web page for the shop id in the intent and lets it place a WeChat-paid order
 * through a Java object the page sees as "payorder". pay() rebuilds the page's order JSON as an
 * OrderRequest, adds the order number, state and a key from C2BHttpRequest, and hands the form
 * parameters to WxPay. The result comes back as a PayActivity.PAYWINXIN local broadcast. On
 * success, onFinish() removes the ordered products from the local cart, closes
 * SaleDetailsConfirmOrderActivity and finishes this screen. The back key is forwarded to the
 * page's andrClick() function instead of closing the activity.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.MyActivityManager;
import com.prirolix.elinker.base.db.dao.ShopsCartDao;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.pay.weixin.WxPay;
import com.prirolix.elinker.vo.Data;
import com.prirolix.elinker.vo.Detail;
import com.prirolix.elinker.vo.Master;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Shop_Activity extends Activity implements HttpListener {
    RelativeLayout container;
    AgentWeb mAgentWeb;
    /**
     * C2B项目网络请求
     */
    C2BHttpRequest c2BHttpRequest = null;

    private RequestParams params;
    /**
     * Shop id read from the intent; the same value goes into the page URL, the master order, the
     * key and the SHOPID parameter.
     */
    private int shopid;

    /**
     * reqdata is built from the page's data; orderRequest is its JSON copy, which is sent and
     * later read by onFinish to clear the cart.
     */
    OrderRequest reqdata, orderRequest;
    Data orderData;

    private ShopsCartDao shopsCartDao;

    RelativeLayout shop_background;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_view);
        container = (RelativeLayout) findViewById(R.id.container);
        shop_background = (RelativeLayout) findViewById(R.id.background);
        // No progress callback is set here, so the overlay is hidden at once instead of when
        // loading ends.
        shop_background.setVisibility(View.GONE);
        c2BHttpRequest = new C2BHttpRequest(this, this);

        // A missing extra gives shop id 0.
        shopid = getIntent().getIntExtra("shopId", 0);
        String shopUrl = "http://shop.example/onepointShop/dist/distView?token=TOKEN_PLACEHOLDER&shopid=" + shopid + "&phone=";
        // The stored mobile number is appended right after phone=, so the page gets the shop id
        // and phone as query values.
        String url = shopUrl + PrefrenceUtils.getStringUser("MOBILE",Shop_Activity.this);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(mWebViewClient)//WebViewClient ， 与 WebView 使用一致 ，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,同时相应的中间件也会失效。
                .createAgentWeb()
                .ready()
                .go(url);

        Log.e("onCreate: ", url);
        if (mAgentWeb != null) {
            // The page reaches pay() and close() as payorder.pay(...) and payorder.close().
            mAgentWeb.getJsInterfaceHolder().addJavaObject("payorder", new JsInterFace(mAgentWeb, Shop_Activity.this));
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(PayActivity.PAYWINXIN);
        // Registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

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
            // Stops payment broadcasts reaching this activity after it is destroyed.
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


        @android.webkit.JavascriptInterface
        public void pay(String date, String orderno, String seflalowtype, String remarks) {
            // date is the page's order JSON; its address, customer, totals and product list fill
            // the master and detail records below.
            orderData = DataPaser.json2Bean(date, Data.class);
            reqdata = new OrderRequest();//主订单

            Master master = new Master();//主订单
            master.setAddress(orderData.getAddress());
            // The stored user id must be all digits; otherwise parseInt throws
            // NumberFormatException and no payment starts.
            master.setCustomId(Integer.parseInt(PrefrenceUtils.getStringUser("userId",Shop_Activity.this)));
            master.setCustomName(orderData.getCustomName());
            master.setCustomPhone(orderData.getCustomPhone());
            master.setRemarks(remarks);
            master.setShopId(shopid);
            master.setTotalNum(orderData.getTotalNum());

            master.setTotalVal(orderData.getTotalVal());
            master.setOPERTYPE(1);//新增  默认传1
            master.setPlatForm(1);

            reqdata.setMaster(master);//主订单

            List<Detail> details = new ArrayList<Detail>();

            List<Data.ProductBean> product = orderData.getProduct();
            // Each product becomes one Detail with its count, product id and value, in the page's
            // order.
            for (Data.ProductBean bean : product) {
                Detail detail = new Detail();
                detail.setCount(bean.getCount());
                detail.setProdId(bean.getProdId());
                detail.setVal(bean.getVal());
                details.add(detail);
            }

            reqdata.setDetail(details);

            Gson gson = new Gson();
            String json = gson.toJson(reqdata);


            // Serialising with Gson and parsing back gives a separate copy, so the fields set
            // below change orderRequest but not reqdata.
            orderRequest = DataPaser.json2Bean(json, OrderRequest.class);

            params = new RequestParams();
            params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", Shop_Activity.this));

            if (orderRequest != null) {
                // W marks the payment type on the copy that is sent.
                orderRequest.getMaster().setPayType("W");
                orderRequest.getMaster().setORDERNO(orderno);
                orderRequest.getMaster().setSTATE(seflalowtype);
                String timeStamp = System.currentTimeMillis() + "";


                // The key is derived from the shop id as text and this timestamp, and the same
                // timestamp string is sent as TIMESTAMP; shop id 12, for example, passes "12".
                String fkey = c2BHttpRequest.getKey(shopid + "", timeStamp);

                params.addBodyParameter("FKEY", fkey);
                params.addBodyParameter("TIMESTAMP", timeStamp);
                // DATA carries the copy serialised again, including the pay type, order number and
                // state set above.
                params.addBodyParameter("DATA", DataPaser.bean2Json(orderRequest));
                params.addBodyParameter("SHOPID", shopid + "");


                // WxPay receives the finished form parameters along with the activity.
                new WxPay(Shop_Activity.this, params, 1);

            }
        }

        @android.webkit.JavascriptInterface
        public void close() {
            // Lets the page close the screen, since the back key is routed to the page instead.
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true keeps the activity open; the page's andrClick() handles the key.
            mAgentWeb.getJsAccessEntrace().quickCallJs("andrClick()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    String string = null;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PayActivity.PAYWINXIN)) {
                // A missing extra gives 2, which matches no case and is ignored.
                int errCode = intent.getIntExtra("errCode", 2);

                    /*PayResp.ErrCode**支付结果**0:支付成功
                            -1: 支付失败
                            -2: 用户取消支付*/
                switch (errCode) {
                    case 0://支付成功

                        ToastUtil.showMessage(getApplicationContext(), "支付成功");
                        // Only a successful payment clears the cart and closes the screens.
                        onFinish();
                        break;
                    case -1://支付失败
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        // Failure and cancellation only show a message and leave the page open for
                        // another attempt.
                        break;
                    case -2://用户取消支付
                        ToastUtil.showMessage(getApplicationContext(), "取消支付");
                        break;

                }

            }
        }

    };

    public void onFinish() {
        //从购物车中删除已下单的商品
        shopsCartDao = new ShopsCartDao(this);
        // orderRequest comes from the most recent pay() call; if none built one, the cart is left
        // alone and only the closing steps run.
        if (orderRequest != null) {
            List<Detail> detail = orderRequest.getDetail();
            for (Detail del : detail) {
                int prodId = del.getProdId();
                // A product id listed twice is simply deleted twice.
                shopsCartDao.deleteGood(prodId);
            }
        }
        // Also closes the order confirmation screen, so neither screen stays open behind the paid
        // order.
        MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
        finish();

    }

    /**
     * Any response delivered to this listener is ignored.
     */
    @Override
    public void OnResponse(String response, int type) {
    }


}
