/*
 * Shows one existing order that arrives as JSON and lets the user start a WeChat payment for it
 * when its state allows. onCreate parses the intent's "json" extra into model, then initView looks
 * up the views and totals the product list. onResume calls initdata, which fills the address block
 * and sets up the status button from the order state. initdata uses views that initView looks up,
 * so it relies on onCreate having run first, which the activity lifecycle ensures. Tapping the
 * button while state is 1 rebuilds an OrderRequest from model and hands signed request parameters
 * to WxPay.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.adapter.SaleDetailsConfimOrderAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.db.entity.ShopsCart;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.pay.weixin.WxPay;
import com.prirolix.elinker.vo.Detail;
import com.prirolix.elinker.vo.Master;
import com.prirolix.elinker.vo.OrderBean;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used in this class only for getKey, which computes the FKEY value sent with the payment
     * request.
     */
    private C2BHttpRequest c2BHttpRequest ;//接口
    private SaleDetailsConfimOrderAdapter saleDetailsConfimOrderAdapter;
    private int tolNum;
    private List<ShopsCart> carts = new ArrayList<>();
    /**
     * Set only by initdata. onClick ignores taps on the status button unless it is 1, and states
     * with no branch keep whatever value it already had.
     */
    private int state = 0;//1是去支付
    private RelativeLayout rel_is_address;
    private LinearLayout lin_not_address;
    private TextView shop_name;
    private TextView distribution_price, tv_address_name, tv_address_phone, tv_address, distribution_iv,remark;//商家配送费,地址
    private TextView tv_date;
    private ListView list_order;
    private double price = 0;
    private OrderBean.DataBean model;//跳转数据
    private String data;//跳转传入的参数
    private  OrderRequest reqsata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.order_details_activity_layout);
        c2BHttpRequest = new C2BHttpRequest(this, new HttpListener() {
            @Override
            public void OnResponse(String response, int status) {

            }
        });
        data = getIntent().getStringExtra("json");
        // model must be non-null and carry a product list, because initView iterates getProduct()
        // right away and initdata reads model on every resume.
        model = DataPaser.json2Bean(data, OrderBean.DataBean.class);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the status button is redrawn from the same model
        // each time; the model itself is never reloaded here.
        initdata();
    }

    private void initdata() {
        // Always shows the address block, filled from the order's own customer name, phone and
        // address.
        rel_is_address.setVisibility(View.VISIBLE);
        lin_not_address.setVisibility(View.GONE);
        tv_address_name.setText(model.getCustomName());
        tv_address_phone.setText(model.getCustomPhone());
        tv_address.setText(model.getAddress());
        //    WZF待支付，CNL已取消，CFN已支付
        String stateNum = model.getState();
        // The string switch needs a non-null state. NEW and WZF both turn the button into a red
        // pay action with state 1, and CFN and CNL gray it out with state 0. YPS, RVD, RIN and
        // PSZ, like any value not listed, leave the button text and state unchanged.
        switch (stateNum) {
            case "NEW":
                distribution_iv.setText("去支付");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.red);
                state = 1;
                break;
            case "WZF":
                distribution_iv.setText("去支付");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.red);
                state = 1;
                break;

            case "CFN":
                distribution_iv.setText("已支付");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.gray);
                state = 0;
                break;

            case "YPS":
                break;
            case "RVD":
                break;
            case "RIN":
                break;
            case "PSZ":
                break;
            case "CNL":
                distribution_iv.setText("已取消");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.gray);
                state = 0;
                break;
        }
    }

    private void initView() {
        distribution_price = (TextView) findViewById(R.id.distribution_price);
        // tolNum and price are fields that only grow, and initView runs once per onCreate.
        // Example: 2 items at 3.5 and 1 at 4 give tolNum 3 and price 11.0, shown as "￥11.00".
        List<OrderBean.DataBean.ProductBean> list = model.getProduct();
        for (OrderBean.DataBean.ProductBean bean : list) {
            int count = bean.getCount();
            tolNum += count;
            price += count * bean.getPrice();
        }
        distribution_price.setText("￥" + new DecimalFormat("0.00").format(price));
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_name.setText(model.getShopName());
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address_phone = (TextView) findViewById(R.id.tv_address_pnone);
        distribution_iv = (TextView) findViewById(R.id.distribution_iv);
        tv_address = (TextView) findViewById(R.id.tv_address);
        lin_not_address = (LinearLayout) findViewById(R.id.lin_not_address);
        lin_not_address.setOnClickListener(this);
        rel_is_address = (RelativeLayout) findViewById(R.id.rel_is_address);//有地址的视图
        rel_is_address.setOnClickListener(this);
        list_order = (ListView) findViewById(R.id.list_order);
        findViewById(R.id.regis_back).setOnClickListener(this);

        findViewById(R.id.diyongquan_layout).setOnClickListener(this);
        findViewById(R.id.daijinquan_layout).setOnClickListener(this);
        findViewById(R.id.distribution_iv).setOnClickListener(this);

        saleDetailsConfimOrderAdapter = new SaleDetailsConfimOrderAdapter(this, this, carts);
        list_order.setAdapter(saleDetailsConfimOrderAdapter);
        // Called after setAdapter because it reads the adapter to size the list.
        setListViewHeightBasedOnChildren(this, list_order);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.distribution_iv://去支付
                // Acts only when initdata marked the order payable; otherwise the tap does
                // nothing.
                if (state == 1) {
                    OrderRequest orderRequest = new OrderRequest();
                    Master master = new Master();
                    master.setAddress(model.getAddress());
                    // Integer.parseInt throws NumberFormatException if the stored userId is not a
                    // decimal integer, which ends the handler before anything is sent.
                    master.setCustomId(Integer.parseInt(PrefrenceUtils.getStringUser("userId", this)));
                    master.setCustomName(model.getCustomName());
                    master.setCustomPhone(model.getCustomPhone());
                    master.setRemarks("");
                    List<OrderBean.DataBean.ProductBean> list = model.getProduct();
                    // Recomputed from the product list here. For example, counts 2 and 1 give 3,
                    // the same figure initView summed into tolNum.
                    int num = 0;
                    for (int i = 0; i < list.size(); i++) {
                        OrderBean.DataBean.ProductBean bean = list.get(i);
                        num += bean.getCount();
                    }
                    master.setShopId(model.getShopId());
                    master.setTotalNum(num);
                    // The total value is copied from model.getTotalVal(), not from the price sum
                    // that initView displays.
                    master.setTotalVal(model.getTotalVal());
                    master.setOPERTYPE(1);
                    master.setPlatForm(1);
                    orderRequest.setMaster(master);
                    List<Detail> details = new ArrayList<>();
                    for (OrderBean.DataBean.ProductBean bean : list) {
                        Detail detail = new Detail();
                        detail.setCount(bean.getCount());
                        detail.setProdId(bean.getProdId());
                        detail.setVal(bean.getPrice());
                        details.add(detail);
                    }
                    orderRequest.setDetail(details);
                    // payRequest is checked for null below; when it is null no payment is started
                    // for this tap.
                    OrderRequest payRequest = DataPaser.json2Bean(DataPaser.gson.toJson(orderRequest), OrderRequest.class);
                  RequestParams  params = new RequestParams();
                    params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));
                    if (payRequest != null) {
                        payRequest.getMaster().setPayType("W");
                        payRequest.getMaster().setORDERNO(model.getOrderNum());
                        payRequest.getMaster().setSTATE(model.getState());
                        // One captured millisecond value feeds both getKey and the TIMESTAMP
                        // field, so the signature and the timestamp sent always match.
                        String systemTime = System.currentTimeMillis() + "";
                        // The key is derived from the shop id and that timestamp, the same shop id
                        // sent below as SHOPID.
                        String key = c2BHttpRequest.getKey(model.getShopId() + "", systemTime);
                        params.addBodyParameter("FKEY", key);
                        params.addBodyParameter("TIMESTAMP", systemTime);
                        params.addBodyParameter("DATA", DataPaser.bean2Json(payRequest));
                        params.addBodyParameter("SHOPID", model.getShopId() + "");
                        // Mode 1 falls in the branch that PayActivity's own comment calls merchant
                        // order payment (any index other than 0). This activity registers no
                        // broadcast receiver, so it does not react to the payment result itself.
                        WxPay wxPay = new WxPay(this, params, 1);
                    }
                }

                break;
            case R.id.daijinquan_layout:
                ToastUtil.showMessage(this,"暂没有可用代金券");
                break;
            case R.id.diyongquan_layout:
                ToastUtil.showMessage(this,"暂没有可用抵用券");
                break;
        }

    }

    /**
     * Sets the ListView's height to the sum of its rows so that every row is shown without the
     * list scrolling on its own. Each row comes from getView with no recycled view and is measured
     * with measure(0, 0), which means an unspecified size, and the dividers add (count − 1) gaps.
     * Example: 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px. Returns early when
     * no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(Context context, ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()  返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

}
