/*
 * Starts a WeChat payment. The constructor posts the order parameters to the server, and
 * OnResponse turns the returned prepay fields into a PayReq and hands it to the WeChat app through
 * IWXAPI. Every failure path stops with a toast and sends nothing.
 */
package com.prirolix.elinker.pay.weixin;

import android.app.Activity;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.SAppWinXinPayVO;
import com.prirolix.util.DataPaser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：向服务器下单取得预支付参数，再调起微信；结果由 WXPayEntryActivity 广播
 */
public class WxPay implements HttpListener {

    private Activity activity;
    private IWXAPI msgApi;

    /**
     * @param index 0 物业缴费，其它 商家订单
     */
    public WxPay(Activity activity, RequestParams params, int index) {
        this.activity = activity;
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        // Sending the request from the constructor means creating the object starts the payment.
        // Index 0 posts to Http.EAPPWINXINPAY and any other value to Http.ADDORDER, and index is
        // also passed on as the request type.
        new C2BHttpRequest(activity, this).postHttpResponse(index == 0 ? Http.EAPPWINXINPAY : Http.ADDORDER, params, index);
    }

    @Override
    public void OnResponse(String response, int type) {
        SAppWinXinPayVO vo = DataPaser.json2Bean(response, SAppWinXinPayVO.class);
        // A null parse result shows a generic network-error toast instead of a server message.
        if (vo == null) {
            ToastUtil.showMessage(activity, "网络异常，请稍后再试");
            return;
        }
        // The flow continues only when code equals "101" and the result object is present;
        // otherwise the server's msg is shown.
        if (!"101".equals(vo.getCode()) || vo.getsAppWinXinPayResVO() == null) {
            ToastUtil.showMessage(activity, vo.getMsg());
            return;
        }
        SAppWinXinPayVO.SAppWinXinPayResVO res = vo.getsAppWinXinPayResVO();
        PayReq req = new PayReq();
        req.appId = res.getAppId();
        req.partnerId = res.getPartnerId();
        req.prepayId = res.getPrepayId();
        req.nonceStr = res.getNonceStr();
        req.timeStamp = res.getTimeStamp();
        req.packageValue = res.getPackageValue();
        req.sign = res.getSign();
        // msgApi was created with a null app id, so the appId returned by the server is registered
        // just before the request is sent.
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }
}
