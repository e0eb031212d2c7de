/*
 * Runs a wallet top-up paid through WeChat. A click on the pay view posts the user id and entered
 * amount to one endpoint to get an order number. It then posts id, amount and order number to a
 * second endpoint and parses the reply into SAppWinXinPayVO. Only after that reply arrives does it
 * build a PayReq and send it through IWXAPI. The payment outcome arrives later as a local
 * broadcast, which shows a toast and, on success, closes the screen. The fields orderNum, payJson
 * and payInfo are written inside network callbacks and read on the UI thread.
 */
package com.prirolix.elinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.elinker.vo.SAppWinXinPayVO;
import com.prirolix.util.CashierInputFilter;
import com.prirolix.util.DataPaser;
import com.prirolix.util.MyRequestUtil;
import com.prirolix.util.PrefrenceUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMyWallet extends BaseActivity implements HttpListener, View.OnClickListener {
    private EditText pay_for_my_wallet;
    ImageView regis_back;
    private TextView pay;
    private C2BHttpRequest c2bHttpRequest;
    Gson gson;
    String payJson;
    OrderRequest reqsata;
    /**
     * Parsed reply of the second request; written in its callback and read later inside the
     * Runnable posted to the UI thread.
     */
    SAppWinXinPayVO payInfo;
    /**
     * Set from the first reply and embedded, quoted, in the second request body.
     */
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_for_mywallet);
        // Created without an app id; the app id is registered only just before sendReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        gson = DataPaser.getGson();
        pay_for_my_wallet = (EditText) findViewById(R.id.my_wallet_count);
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(this);
        // setFilters replaces any filters the layout gave the amount field with the single
        // CashierInputFilter.
        InputFilter[] filters = {new CashierInputFilter()};
        pay_for_my_wallet.setFilters(filters);
        pay = (TextView) findViewById(R.id.pay_for_my_wallet);
        pay.setOnClickListener(this);
        c2bHttpRequest = new C2BHttpRequest(this, this);
        //注册广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(PayActivity.PAYWINXIN);
        //提示支付结果
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void OnResponse(String message, int cmd) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_for_my_wallet:
                // The stored "userId" preference must be an integer string, or parseInt throws
                // NumberFormatException before any request is sent.
                final int userId = Integer.parseInt(PrefrenceUtils.getStringUser("userId", PayMyWallet.this));
                final String amountText = pay_for_my_wallet.getText().toString();
                // An empty amount stops here, so neither request is made.
                if (TextUtils.isEmpty(amountText)) {
                    Toast.makeText(PayMyWallet.this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The double is later concatenated into JSON using Java's formatting, so input
                // "10" is sent as 10.0 and "12.5" as 12.5.
                final double num = Double.parseDouble(amountText);
                String url = "http://wallet.example/shop/addWallet?token=YOUR_API_TOKEN";
                //获取订单号
                String parma = "{\"userid\":" + userId + ",\"number\":" + num + "}";
                // Arguments are body, callback, then URL; the second request is issued only from
                // inside this callback, which makes the two calls strictly sequential.
                MyRequestUtil.RequestByPost(parma, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // getString throws JSONException if "orderNum" is absent; the catch
                            // below then ends the flow without a second request.
                            orderNum = jsonObject.getString("orderNum");
                            String payUrl = "http://pay.example:8080/cloud/appPay/rechargePay";
                            //提交订单信息
                            String params = "{\"customId\":" + userId + ",\"totalVal\":" + num + ",\"orderNum\":" + JSONObject.quote(orderNum) + "}";
                            MyRequestUtil.RequestByPost(params, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    try {
                                        payJson = response.body().string();
                                        payInfo = DataPaser.json2Bean(payJson, SAppWinXinPayVO.class);
                                        // A null parse result ends the flow silently, with no
                                        // toast.
                                        if (payInfo != null) {
                                            //界面发生变化，放到主线程中去
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Comparing from the literal side keeps a null code
                                                    // from throwing; any code other than "101" shows the
                                                    // failure toast.
                                                    if ("101".equals(payInfo.getCode())) {
                                                        //获取支付界面的回调信息
                                                        SAppWinXinPayVO.SAppWinXinPayResVO sAppWinXinPayResVO = payInfo.getsAppWinXinPayResVO();
                                                        // Every PayReq field, including sign, is copied
                                                        // unchanged from the server reply; the client
                                                        // computes nothing itself.
                                                        PayReq req = new PayReq();
                                                        req.appId = sAppWinXinPayResVO.getAppId();
                                                        //商家ID
                                                        req.partnerId = sAppWinXinPayResVO.getPartnerId();
                                                        req.prepayId = sAppWinXinPayResVO.getPrepayId();
                                                        req.nonceStr = sAppWinXinPayResVO.getNonceStr();
                                                        req.timeStamp = sAppWinXinPayResVO.getTimeStamp();
                                                        req.packageValue = sAppWinXinPayResVO.getPackageValue();
                                                        req.sign = sAppWinXinPayResVO.getSign();
                                                        Toast.makeText(PayMyWallet.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                                                        //调起微信
                                                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                                        // sendReq only hands the request to WeChat; the
                                                        // payment result comes back through the broadcast
                                                        // receiver, not here.
                                                        msgApi.sendReq(req);
                                                    } else {
                                                        Toast.makeText(PayMyWallet.this, "支付失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, payUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, url);
                break;
            case R.id.regis_back:
                finish();
                break;
        }

    }


    //接受广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check keeps the receiver limited to the WeChat pay result broadcast.
            if (intent.getAction().equals(PayActivity.PAYWINXIN)) {
                // If the extra is missing, the default 2 matches no case, so nothing is shown.
                int errCode = intent.getIntExtra("errCode", 2);
                switch (errCode) {
                    case 0:
                        // 0 means paid; finish() closes the top-up screen after the toast.
                        ToastUtil.showMessage(PayMyWallet.this.getApplicationContext(), "支付成功");
                        //支付成功后退出当前窗口
                        finish();
                        break;
                    // -1 reports failure with a long toast, and the screen stays open so the user
                    // can retry.
                    case -1:
                        Toast.makeText(PayMyWallet.this.getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    // -2 means the user cancelled inside WeChat.
                    case -2:
                        ToastUtil.showMessage(PayMyWallet.this.getApplicationContext(), "取消支付");
                        break;
                }
            }
        }
    };

    /**
     * Holds null until onCreate assigns it, which happens before any click can reach onClick.
     */
    private IWXAPI msgApi = null;
}
