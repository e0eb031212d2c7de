/*
 * Lists the goods on the order-confirmation screen, one ShopsCart per row, showing the product
 * name, the quantity and the line subtotal.
 */
package com.prirolix.elinker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.elinker.base.db.entity.ShopsCart;

import java.util.List;

/**
 * 确认订单的商品列表：名称、数量、小计
 */
public class SaleDetailsConfimOrderAdapter extends BaseAdapter {

    private Context context;
    private List<ShopsCart> carts;

    public SaleDetailsConfimOrderAdapter(Context context, View.OnClickListener listener, List<ShopsCart> carts) {
        this.context = context;
        this.carts = carts;
    }

    @Override
    public int getCount() {
        return carts.size();
    }

    @Override
    public Object getItem(int position) {
        return carts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so all three texts are set on each bind and no old values stay.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_confirm_order, null);
        }
        ShopsCart cart = carts.get(position);
        ((TextView) convertView.findViewById(R.id.order_prod_name)).setText(cart.getProdName());
        ((TextView) convertView.findViewById(R.id.order_prod_count)).setText("x" + cart.getCount());
        ((TextView) convertView.findViewById(R.id.order_prod_price)).setText("￥" + cart.getPrice() * cart.getCount());
        return convertView;
    }
}
