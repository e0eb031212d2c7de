/*
 * Confirms and starts a WeChat payment, either for a property bill or for a merchant order, then
 * waits for the result. onCreate first calls initData, which reads the intent extras (including
 * the index that picks the mode) and registers a local receiver. It then calls initView, which
 * shows the layout for that mode and starts a 15-minute countdown. Tapping the confirm button
 * builds signed RequestParams for the chosen mode and hands them to WxPay. The result comes back
 * as a PAYWINXIN broadcast, and on success the paid products are removed from the cart and this
 * screen and the order-confirmation screen close.
 */
package com.prirolix.elinker;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.adapter.ImageLoadUtils;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.MyActivityManager;
import com.prirolix.elinker.base.db.dao.ShopsCartDao;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.pay.weixin.WxPay;
import com.prirolix.elinker.view.CircleImageView;
import com.prirolix.elinker.view.downview.CountdownView;
import com.prirolix.elinker.vo.Detail;
import com.prirolix.elinker.vo.OrderRequest;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.List;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private ImageView cb_setdefault;
    private RelativeLayout bill_layout;
    private LinearLayout o2o_layout;
    private TextView title, tv_total_price, tv_shangjia;
    private CircleImageView me_image;
    private TextView bill_price;
    /**
     * Created in initData, so initView has to run after it for the image loads to receive it.
     */
    private Object[] imageLoadObj;
    private String orderPrice;
    private RelativeLayout rel_wx_pay;
    public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
    public static final String WINXINLOGIN = "BROADCASTVAR_WINXINLGGIN";

    private TextView login_textView04;
    private String uuid;
    /**
     * 0 selects property-bill mode; any other value, including the default -1, selects
     * merchant-order mode.
     */
    private int index;
    private RequestParams params;
    private ShopsCartDao shopsCartDao;
    private CountdownView mVCountDownTime;
    C2BHttpRequest c2BHttpRequest = null;
    private String NAME;
    private String IMG;
    private String data;
    private String SHOPID;
    private String STATE;
    private String ORDERNO;
    /**
     * Set only by the merchant branch of onClick. onFinish uses it to know which products to
     * remove from the cart and skips that step while it is null.
     */
    OrderRequest orderRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_layout);
        // initData must come before initView, because initView reads index, orderPrice, NAME, IMG
        // and imageLoadObj, which initData sets.
        initData();
        initView();
    }

    protected void initView() {
        bill_layout = (RelativeLayout) findViewById(R.id.bill_layout);
        o2o_layout = (LinearLayout) findViewById(R.id.o2o_layout);
        title = (TextView) findViewById(R.id.title);
        me_image = (CircleImageView) findViewById(R.id.me_image);
        bill_price = (TextView) findViewById(R.id.bill_price);
        cb_setdefault = (ImageView) findViewById(R.id.cb_setdefault);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        rel_wx_pay = (RelativeLayout) findViewById(R.id.rel_wx_pay);
        findViewById(R.id.regis_back).setOnClickListener(this);
        login_textView04 = (TextView) findViewById(R.id.login_textView04);
        // orderPrice is shown exactly as passed in the "price" extra; a null extra would appear as
        // the text "null".
        login_textView04.setText("确认支付￥" + orderPrice);
        login_textView04.setOnClickListener(this);
        cb_setdefault.setOnClickListener(this);
        rel_wx_pay.setOnClickListener(this);
        String photo = PrefrenceUtils.getStringUser("photo", this);
        // A stored value of "0" means there is no photo, so no image load is attempted.
        if (!photo.equals("0")) {
            ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.10:8080/images/" + photo, me_image);
        }
        title.setText(PrefrenceUtils.getStringUser("HOUSING", this));
        mVCountDownTime = (CountdownView) findViewById(R.id.id_cv_home_count_down);

        // Bill mode reads the uuid extra here; it is later sent as ORDERNUM in the property
        // payment request.
        if (index == 0) {
            uuid = getIntent().getStringExtra("uuid");
            bill_layout.setVisibility(View.VISIBLE);
            o2o_layout.setVisibility(View.GONE);
            bill_price.setText("￥" + orderPrice);
        } else {
            ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.10:8080/images/" + IMG, (ImageView) findViewById(R.id.head));
            tv_total_price.setText("￥" + orderPrice);
            tv_shangjia.setText(NAME);
        }
        mVCountDownTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mVCountDownTime.stop();
            }
        });
        // 1000 × 60 × 15 = 900000 ms. When it ends, the view only stops and the screen stays open.
        mVCountDownTime.start(1000 * 60 * 15);//15分钟
    }

    protected void initData() {
        imageLoadObj = ImageLoadUtils.initImageLoad(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        index = getIntent().getIntExtra("index", -1);
        orderPrice = getIntent().getStringExtra("price");
        // Merchant extras are read only when the index extra is absent, so merchant mode depends
        // on callers leaving that extra out.
        if (index == -1) {
            NAME = getIntent().getStringExtra("NAME");
            IMG = getIntent().getStringExtra("IMG");
             data = getIntent().getStringExtra("data");
             SHOPID = getIntent().getStringExtra("SHOPID");
            STATE = getIntent().getStringExtra("STATE");
            ORDERNO = getIntent().getStringExtra("ORDERNO");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAYWINXIN);
        // An in-app broadcast: only WXPayEntryActivity of this app reaches the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is set by a field initialiser, so it already exists when initData registers it;
        // this unregisters that same instance.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key on ACTION_DOWN stops the default finish from running, so leaving
        // always goes through the confirmation dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            onExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("支付：");
        builder.setMessage("确定退出支付吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The negative button has no action of its own; the dialog closes and the payment screen
        // stays.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * 1 means the WeChat option is ticked, which is the starting state; the checkbox toggles the
     * value between 1 and 0.
     */
    private int selectIndex = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_setdefault:
                if (selectIndex == 1) {
                    selectIndex = 0;
                    cb_setdefault.setBackground(getResources().getDrawable(R.drawable.checkbox_false));
                } else {
                    selectIndex = 1;
                    cb_setdefault.setBackground(getResources().getDrawable(R.drawable.checkbox_true));
                }
                break;
            case R.id.regis_back:
                onExit();
                break;
            case R.id.login_textView04:
                params = new RequestParams();
                params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));
                // With the option unticked, only a toast is shown and WxPay is not created, even
                // though params already holds USERID.
                if (selectIndex == 0) {
                    ToastUtil.showMessage(getApplicationContext(), "请选择支付方式");
                } else {
                    String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
                    /* 0.物业支付  其它.商家订单支付 */
                    if (index == 0) {
                        // One timestamp is captured and used both for the FKEY signature, here
                        // computed from the community id, and for the TIMESTAMP field.
                        String systemTime = System.currentTimeMillis() + "";
                        String fKey = c2BHttpRequest.getKey(communityId + "", systemTime);
                        params.addBodyParameter("FKEY", fKey);
                        params.addBodyParameter("TIMESTAMP", systemTime);
                        params.addBodyParameter("OPERID", PrefrenceUtils.getStringUser("OPERID", this));
                        params.addBodyParameter("COMMUNITYID", communityId);
                        params.addBodyParameter("ORDERNUM", uuid);
                        params.addBodyParameter("VAL", orderPrice);
                        params.addBodyParameter("TYPE", "WY");//WY,代表物业的订单类型
                        params.addBodyParameter("PAYTYPE", "W");//代表微信支付
                        params.addBodyParameter("PLATFORM", "1");//代表Android平台
                    } else {
                        // data is the JSON of an OrderRequest from the caller. It is parsed, given
                        // pay type W plus the ORDERNO and STATE extras, and serialised again as
                        // DATA.
                        orderRequest = DataPaser.json2Bean(data, OrderRequest.class);
                        if (orderRequest != null) {
                            orderRequest.getMaster().setPayType("W");
                            orderRequest.getMaster().setORDERNO(ORDERNO);
                            orderRequest.getMaster().setSTATE(STATE);
                            String systemTime = System.currentTimeMillis() + "";
                            String key = c2BHttpRequest.getKey(SHOPID + "", systemTime);
                            params.addBodyParameter("FKEY", key);
                            params.addBodyParameter("TIMESTAMP", systemTime);
                            params.addBodyParameter("DATA", DataPaser.bean2Json(orderRequest));
                            params.addBodyParameter("SHOPID", SHOPID);
                            Log.i("onClick: ",data);
                        }

                    }
                    // Reached in both modes. If data did not parse in merchant mode, params
                    // carries only USERID.
                    WxPay wxPay = new WxPay(PayActivity.this, params, index);
                }
                break;
        }
    }

    @Override
    public void destroy() {
        finish();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(PAYWINXIN)) {
                // A missing errCode reads as 2, which matches no case, so nothing happens. 0 goes
                // on to onFinish, while -1 and -2 only show a message.
                int paycode = intent.getIntExtra("errCode", 2);
                switch (paycode) {
                    case 0:
                        ToastUtil.showMessage(getApplicationContext(), "支付成功");
                        onFinish();
                        break;
                    case -1:
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    case -2:
                        ToastUtil.showMessage(getApplicationContext(), "取消支付");
                        break;
                }
            }
        }
    };

    public void onFinish() {


        //删除已支付商品的购物车数据
        shopsCartDao = new ShopsCartDao(this);
        // Only merchant payments set orderRequest, so property payments skip the cart cleanup;
        // each detail's product id is deleted in turn.
        if (orderRequest!=null){
            List<Detail> details =orderRequest.getDetail();
            for(Detail d:details){
                 shopsCartDao.deleteGood(d.getProdId());
            }
        }
        // Closes the order-confirmation screen through MyActivityManager before this screen
        // finishes itself.
        MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
        finish();
    }


    @Override
    public void OnResponse(String dataList, int state) {

    }


}
