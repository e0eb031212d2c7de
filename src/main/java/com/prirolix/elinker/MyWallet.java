/*
 * Shows the wallet balance and links to the top-up and history screens. onResume posts a JSON body
 * holding the stored numeric userId. The reply's "IsOne" number is shown as the balance, so the
 * balance is fetched again each time the screen returns to the front, such as after coming back
 * from PayMyWallet.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.util.MyRequestUtil;
import com.prirolix.util.PrefrenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet extends BaseActivity implements HttpListener ,View.OnClickListener{
    private TextView pay_for_my_wallet,
            my_wallet,//我的钱包.
            pay_detail;//钱包明细.
    ImageView regis_back;
    private C2BHttpRequest c2bHttpRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet);
        pay_for_my_wallet = (TextView) findViewById(R.id.pay_for_my_wallet);
        my_wallet = (TextView) findViewById(R.id.my_wallet);
        pay_detail = (TextView) findViewById(R.id.pay_detail);
        pay_detail.setOnClickListener(this);
        pay_for_my_wallet.setOnClickListener(this);
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(this);
        c2bHttpRequest = new C2BHttpRequest(this,this);

    }
    /**
     * Written on the OkHttp callback thread and read in the UI runnable. If the JSON cannot be
     * parsed it keeps its previous value, and that value is still displayed.
     */
    double balance = 0.00;
    @Override
    protected void onResume() {
        super.onResume();
        //获取钱包余额并显示
        MyRequestUtil.RequestByPost("{\"userid\":"+Integer.parseInt( PrefrenceUtils.getStringUser("userId",this))+"}", new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    balance = jsonObject.getDouble("IsOne");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // OkHttp runs this callback off the main thread, so the TextView is only updated
                // through runOnUiThread.
                MyWallet.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating the double gives text such as "12.5" or "0.0", with no
                        // fixed decimal places.
                        my_wallet.setText(balance+"");
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        }, "http://shop.example/onepointShop/onepoint/myWallet?token=YOUR_TOKEN");
    }

    @Override
    public void OnResponse(String result, int tag) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.pay_for_my_wallet:
                openActivity(PayMyWallet.class);
                break;
            case R.id.pay_detail:
                openActivity(MyWalletDetail.class);
                break;
            case R.id.regis_back:
                finish();
                break;
        }
    }
}
