/*
 * Mall tab that loads the business web page for the stored user id into an AgentWeb view. It gives
 * page scripts a native object for payment, reading stored user values and dialing. A payment
 * started by the page is sent as a WeChat PayReq. The result comes back as a local
 * PayActivity.PAYWINXIN broadcast, and the receiver calls the page's back function. The receiver
 * is registered in onCreateView and unregistered in onDestroyView, so there is one registration
 * per view.
 */
package com.prirolix.elinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.prirolix.elinker.vo.WxBean;
import com.prirolix.util.PhoneUtil;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 商城：商圈首页（网页），网页通过 native 对象支付、取用户信息、打电话
 */
public class Business_Fragment extends Fragment {

    private AgentWeb mAgentWeb;
    private IWXAPI msgApi;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_shop_view, container, false);
        // Read on each view creation. Both the page URL and the back call use this value.
        userId = PrefrenceUtils.getStringUser("userId", getActivity());
        // The t query value is the current time, so each load uses a different URL.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent((RelativeLayout) view.findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#cfa976"))
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 本应用的网页只在其主机内跳转，其它网站交给系统浏览器
                        return Util.loadInApp(view, url);
                    }
                })
                .createAgentWeb()
                .go("http://203.0.113.10:7072/#/app/index/" + userId + "?t=" + System.currentTimeMillis());
        // Registered under the name native, so page scripts call native.pay, native.getUserInfo
        // and native.call.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("native", new JsInterFace());
        // Created with a null app id; the id is registered later from each payment's data.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(PayActivity.PAYWINXIN));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    // 微信支付结果，通知页面
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode defaults to 2, which matches none of the three handled values, so
            // the page is not called.
            int errCode = intent.getIntExtra("errCode", 2);
            if (errCode == 0 || errCode == -1 || errCode == -2) {
                // 0 passes 0 as the second argument and both -1 and -2 pass 1. For example,
                // errCode -2 gives back(true,1,<userId>).
                mAgentWeb.getJsAccessEntrace().quickCallJs("back(true," + (errCode == 0 ? 0 : 1) + "," + userId + ")");
            }
        }
    };

    class JsInterFace {

        /**
         * WebView calls these methods on its own background thread, not on the UI thread.
         */
        @JavascriptInterface
        public void pay(String data) {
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
            // The app id is registered from each payment's data, just before that request is sent.
            msgApi.registerApp(req.appId);
            msgApi.sendReq(req);
        }

        @JavascriptInterface
        public String getUserInfo(String key) {
            // Returns the stored user value for whatever key the page asks for.
            return PrefrenceUtils.getStringUser_(key, getActivity());
        }

        @JavascriptInterface
        public void call(String tel) {
            PhoneUtil.callPhone(getActivity(), tel);
        }
    }
}
