package com.prirolix.elinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.prirolix.elinker.vo.WxBean;
import com.prirolix.util.PhoneUtil;
import com.prirolix.util.PrefrenceUtils;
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
        userId = PrefrenceUtils.getStringUser("userId", getActivity());
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent((RelativeLayout) view.findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#cfa976"))
                .createAgentWeb()
                .go("http://203.0.113.10:7072/#/app/index/" + userId + "?t=" + System.currentTimeMillis());
        mAgentWeb.getJsInterfaceHolder().addJavaObject("native", new JsInterFace());
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        getActivity().registerReceiver(receiver, new IntentFilter(PayActivity.PAYWINXIN));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    // 微信支付结果，通知页面
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int errCode = intent.getIntExtra("errCode", 2);
            if (errCode == 0 || errCode == -1 || errCode == -2) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("back(true," + (errCode == 0 ? 0 : 1) + "," + userId + ")");
            }
        }
    };

    class JsInterFace {

        @JavascriptInterface
        public void pay(String data) {
            WxBean.DataBean wxData = new Gson().fromJson(data, WxBean.class).getData();
            PayReq req = new PayReq();
            req.appId = wxData.getAppId();
            req.partnerId = wxData.getPartnerId();
            req.prepayId = wxData.getPrepayId();
            req.nonceStr = wxData.getNonceStr();
            req.timeStamp = wxData.getTimeStamp();
            req.packageValue = wxData.getPackageValue();
            req.sign = wxData.getSign();
            msgApi.registerApp(req.appId);
            msgApi.sendReq(req);
        }

        @JavascriptInterface
        public String getUserInfo(String key) {
            return PrefrenceUtils.getStringUser_(key, getActivity());
        }

        @JavascriptInterface
        public void call(String tel) {
            PhoneUtil.callPhone(getActivity(), tel);
        }
    }
}
