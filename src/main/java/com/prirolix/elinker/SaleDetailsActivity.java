/*
 * Shows one shop's products and lets the user add them to a locally stored cart. onCreate reads
 * the shop from the intent and requests its products by SHOPID, and OnResponse fills prods for
 * ProdAdapter. Each add button writes the product to ShopsCartDao under this shop ID and refreshes
 * the cart count, which showCart also recomputes on every resume. The settle button opens
 * SaleDetailsConfirmOrderActivity with SHOPID, NAME and IMG, but only when this shop's cart is not
 * empty.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.base.db.dao.ShopsCartDao;
import com.prirolix.elinker.base.db.entity.ShopsCart;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.RsProd;
import com.prirolix.util.DataPaser;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情：商品列表，加入购物车，去结算
 */
public class SaleDetailsActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    /**
     * Defaults to 0 when the intent has no SHOPID; it scopes every cart query, the product request
     * and the order page.
     */
    private int shopId;
    private String name;
    private String img;
    /**
     * Products from the server are held as ShopsCart entities, so a row's item can be passed
     * straight to addGood.
     */
    private List<ShopsCart> prods = new ArrayList<>();
    private ProdAdapter adapter;
    private ShopsCartDao shopsCartDao;
    private TextView tv_cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_details);
        shopId = getIntent().getIntExtra("SHOPID", 0);
        name = getIntent().getStringExtra("NAME");
        img = getIntent().getStringExtra("IMG");
        shopsCartDao = new ShopsCartDao(this);
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.tv_remark)).setText(getIntent().getStringExtra("REMARK"));
        // The intent's IMG value is appended to Http.FILE_URL for display; the raw value stays in
        // img to be passed on to the order page.
        Glide.with(this).load(Http.FILE_URL + img).into((ImageView) findViewById(R.id.iv_shop));
        adapter = new ProdAdapter();
        ((ListView) findViewById(R.id.lv_prod)).setAdapter(adapter);
        tv_cart = (TextView) findViewById(R.id.tv_cart);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_settle).setOnClickListener(this);
        C2BHttpRequest request = new C2BHttpRequest(this, this);
        String time = System.currentTimeMillis() + "";
        // getKey takes the shop ID as a string and the same time value that is sent as TIMESTAMP.
        request.getHttpResponse(Http.GETPROD + "SHOPID=" + shopId + "&FKEY=" + request.getKey(shopId + "", time) + "&TIMESTAMP=" + time, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting on every resume keeps the label in step with the database after coming back
        // from another page, such as the order page.
        showCart();
    }

    /**
     * The label sums item counts, not distinct products: two of one product and one of another
     * give 3 件.
     */
    private void showCart() {
        int num = 0;
        for (ShopsCart cart : shopsCartDao.getGoods(shopId)) {
            num += cart.getCount();
        }
        tv_cart.setText("购物车：" + num + "件");
    }

    @Override
    public void OnResponse(String response, int type) {
        RsProd rs = DataPaser.json2Bean(response, RsProd.class);
        // On failure any product list already shown stays in place, and only a toast appears.
        if (rs == null || !"101".equals(rs.getCode()) || rs.getData() == null) {
            ToastUtil.showMessage(this, "商品加载失败");
            return;
        }
        prods.clear();
        prods.addAll(rs.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_settle:
                // The cart is read again from the database at click time, so the check sees items
                // added since the page opened.
                if (shopsCartDao.getGoods(shopId).isEmpty()) {
                    ToastUtil.showMessage(this, "请先选择商品");
                    return;
                }
                Intent intent = new Intent(this, SaleDetailsConfirmOrderActivity.class);
                intent.putExtra("SHOPID", shopId);
                intent.putExtra("NAME", name);
                intent.putExtra("IMG", img);
                startActivity(intent);
                break;
        }
    }

    class ProdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return prods.size();
        }

        @Override
        public Object getItem(int position) {
            return prods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(SaleDetailsActivity.this, R.layout.item_sale_prod, null);
            }
            // Final so the listener below can capture this row's product; the listener is set
            // again each time the row is bound, so a recycled view adds the product it now shows.
            final ShopsCart prod = prods.get(position);
            ((TextView) convertView.findViewById(R.id.prod_name)).setText(prod.getProdName());
            ((TextView) convertView.findViewById(R.id.prod_price)).setText("￥" + prod.getPrice());
            convertView.findViewById(R.id.prod_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop ID is set on the entity before saving so that getGoods(shopId)
                    // finds it later; how addGood treats a product already in the cart is up to
                    // ShopsCartDao.
                    prod.setShopId(shopId);
                    shopsCartDao.addGood(prod);
                    showCart();
                }
            });
            return convertView;
        }
    }
}
