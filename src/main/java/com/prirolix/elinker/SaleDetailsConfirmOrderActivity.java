/*
 * Builds and places an order for one shop's cart, then hands off to payment. onCreate loads that
 * shop's cart from ShopsCartDao once, fills the contact fields from stored user data and computes
 * the formatted total. submit checks the three contact fields, builds an OrderRequest of one
 * Master plus one Detail per cart line, keeps its JSON in data and posts it. OnResponse, on code
 * "101", starts PayActivity with the price, the shop info, that JSON and the order number taken
 * from the reply's data field.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.adapter.SaleDetailsConfimOrderAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.db.dao.ShopsCartDao;
import com.prirolix.elinker.base.db.entity.ShopsCart;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.Detail;
import com.prirolix.elinker.vo.Master;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：收货信息和购物车商品，下单后去支付（支付成功后由 PayActivity 关闭本页）
 */
public class SaleDetailsConfirmOrderActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private int shopId;
    /**
     * Cart read once in onCreate; the list, the total and the order details all come from it, so
     * cart changes made later are not seen on this page.
     */
    private List<ShopsCart> carts;
    private EditText et_name, et_phone, et_address;
    /**
     * Total as a two-decimal string; it is shown, parsed back into the Master and passed to
     * PayActivity, so all three use the same rounded value.
     */
    private String price;
    private String data;//下单的订单json
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_confirm_order);
        shopId = getIntent().getIntExtra("SHOPID", 0);
        carts = new ShopsCartDao(this).getGoods(shopId);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_name.setText(PrefrenceUtils.getStringUser_("REALNAME", this));
        et_phone.setText(PrefrenceUtils.getStringUser_("MOBILE", this));
        et_address.setText(PrefrenceUtils.getStringUser_("HOUSING", this));
        ((ListView) findViewById(R.id.list_order)).setAdapter(new SaleDetailsConfimOrderAdapter(this, this, carts));
        // Each line adds price times count, e.g. 2 at 3.5 and 1 at 10 give 17.0.
        double total = 0;
        for (ShopsCart cart : carts) {
            total += cart.getPrice() * cart.getCount();
        }
        // The pattern 0.00 always prints two decimals and at least one integer digit, so 17.0
        // becomes 17.00 and 0.5 becomes 0.50; DecimalFormat rounds half-even by default.
        price = new DecimalFormat("0.00").format(total);
        ((TextView) findViewById(R.id.tv_total)).setText("合计：￥" + price);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /** 下单 */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // All three contact fields must be non-empty after trimming; the phone number gets no
        // format check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.showMessage(this, "请填写收货信息");
            return;
        }
        String userId = PrefrenceUtils.getStringUser("userId", this);
        Master master = new Master();
        master.setAddress(address);
        // The stored user ID must be an integer string for parseInt.
        master.setCustomId(Integer.parseInt(userId));
        master.setCustomName(name);
        master.setCustomPhone(phone);
        master.setRemarks("");
        master.setShopId(shopId);
        // TotalVal comes from the rounded price string, not from the raw sum.
        master.setTotalVal(Double.parseDouble(price));
        master.setOPERTYPE(1);
        master.setPlatForm(1);
        // num counts units across all lines, e.g. counts 2 and 1 give TotalNum 3, while each
        // Detail records its own line's count, product ID and unit price.
        int num = 0;
        List<Detail> details = new ArrayList<>();
        for (ShopsCart cart : carts) {
            Detail detail = new Detail();
            detail.setCount(cart.getCount());
            detail.setProdId(cart.getProdId());
            detail.setVal(cart.getPrice());
            details.add(detail);
            num += cart.getCount();
        }
        master.setTotalNum(num);
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setMaster(master);
        orderRequest.setDetail(details);
        // The serialized order is kept in data because it goes out here as DATA and is passed on
        // to PayActivity once the order is accepted.
        data = DataPaser.bean2Json(orderRequest);
        String time = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.addBodyParameter("USERID", userId);
        // getKey takes the shop ID and the same time value sent as TIMESTAMP; USERID travels as a
        // separate field.
        params.addBodyParameter("FKEY", c2BHttpRequest.getKey(shopId + "", time));
        params.addBodyParameter("TIMESTAMP", time);
        params.addBodyParameter("DATA", data);
        params.addBodyParameter("SHOPID", shopId + "");
        c2BHttpRequest.postHttpResponse(Http.GETORDERNUM, params, 1);
    }

    @Override
    public void OnResponse(String response, int type) {
        // A null response is treated as a network failure; any other reply is parsed as raw JSON,
        // not through a model class.
        if (response == null) {
            ToastUtil.showMessage(this, "网络异常，请稍后再试");
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optString returns an empty string for a missing field, so a reply without code takes
            // this path and shows its msg, or an empty toast if msg is missing too.
            if (!"101".equals(json.optString("code"))) {
                ToastUtil.showMessage(this, json.optString("msg"));
                return;
            }
            // 去支付
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("price", price);
            // NAME and IMG come from this page's own intent, as the shop page passed them on.
            intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
            intent.putExtra("IMG", getIntent().getStringExtra("IMG"));
            intent.putExtra("data", data);
            intent.putExtra("SHOPID", shopId + "");
            intent.putExtra("STATE", "NEW");
            // getString throws JSONException when data is absent; the catch below only logs it,
            // and no payment page opens.
            intent.putExtra("ORDERNO", json.getString("data"));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
