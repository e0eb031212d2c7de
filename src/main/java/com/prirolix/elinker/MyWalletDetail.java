/*
 * Shows the wallet history as two lists, top-ups and purchases, with tab buttons that show one
 * list and hide the other. onCreate posts the stored userId once and parses the reply into
 * WalletDetail on the OkHttp thread. On the UI thread it replaces both list fields and tells both
 * adapters to refresh. Each adapter reads its list field on every call, so replacing the field and
 * notifying is enough to redraw. The history is not fetched again in onResume.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.vo.WalletDetail;
import com.prirolix.util.DataPaser;
import com.prirolix.util.MyRequestUtil;
import com.prirolix.util.PrefrenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyWalletDetail extends BaseActivity implements HttpListener,View.OnClickListener{
    Button consum_detail,pay_detail;//交易明细,充值明细.
    ListView pay_detail_list,
            consum_detail_list;
    ImageView regis_back;
    AddAdapter addAdapter;
    ConsumAdapter consumAdapter;
    private C2BHttpRequest c2bHttpRequest;
    /**
     * Both lists start empty so the adapters report 0 rows until the reply arrives. They are then
     * replaced by reassigning the field, not by filling the same list.
     */
    private List<WalletDetail.AddWalletdetailListBean> listAdd = new ArrayList<>();
    private List<WalletDetail.ExpendWalletListBean> listExpend = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_detail);
        consum_detail = (Button) findViewById(R.id.consum_detail);
        pay_detail = (Button) findViewById(R.id.pay_detail);
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(this);
        pay_detail_list = (ListView) findViewById(R.id.pay_detail_list);
        addAdapter = new AddAdapter();
        pay_detail_list.setAdapter(addAdapter);
        consum_detail_list = (ListView) findViewById(R.id.consum_detail_list);
        consumAdapter = new ConsumAdapter();
        consum_detail_list.setAdapter(consumAdapter);
        consum_detail.setOnClickListener(this);
        pay_detail.setOnClickListener(this);

        //获取钱包明细
        MyRequestUtil.RequestByPost("{\"userid\":" + Integer.parseInt(PrefrenceUtils.getStringUser("userId", this)) + "}", new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        // Parsing happens on the OkHttp background thread; only the list swap and
                        // refresh are sent to the UI thread.
                        final WalletDetail walletDetail = DataPaser.json2Bean(json, WalletDetail.class);
                        Log.e("onResponse: ",json);
                        if (walletDetail != null) {
                            // The lists are only filled when the top-up list has at least one
                            // entry; a reply with only purchases leaves both lists empty.
                            if (walletDetail.getAddWalletdetailList().size() > 0) {
                                MyWalletDetail.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both lists must be non-null before either is swapped in,
                                        // so the two adapters are always updated together.
                                        if(walletDetail.getExpendWalletList() != null&&walletDetail.getAddWalletdetailList() != null){
                                            //充值明细 数据
                                            listAdd = walletDetail.getAddWalletdetailList();
                                            //消费明细 数据
                                            listExpend = walletDetail.getExpendWalletList();
                                            // Notifying after the reassignment, on the UI thread,
                                            // makes each ListView ask its adapter for the new
                                            // sizes and rows.
                                            addAdapter.notifyDataSetChanged();
                                            consumAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                }, "http://shop.example/onepointShop/onepoint/myWalletdetail?token=YOUR_TOKEN");
    }

    /**
     * Supplies purchase rows from listExpend; getItem and getItemId return placeholder values and
     * are not relied on for display.
     */
    class ConsumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listExpend.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //订单号  商品名  金额
            //显示订单的第一个产品名称
            if(convertView == null) {
                // A row is only inflated when no recycled view is offered; its TextViews are
                // looked up again on every call.
                convertView = View.inflate(MyWalletDetail.this, R.layout.my_consum_item, null);
            }
            TextView orderNum = (TextView) convertView.findViewById(R.id.order_num);
            TextView orderTime = (TextView) convertView.findViewById(R.id.order_time);
            TextView orderMoney = (TextView) convertView.findViewById(R.id.order_money);
            orderNum.setText(listExpend.get(position).getOrderid()+"");
            // The order_time view shows the first product's name here, with "等" appended when the
            // order has more than one product. For example, three products show the first name
            // plus "等". Each order needs at least one product, because get(0) is read in both
            // branches.
            if(listExpend.get(position).getProduct().size()>1){
                orderTime.setText(listExpend.get(position).getProduct().get(0).getProdName()+"等");
            }else {
                orderTime.setText(listExpend.get(position).getProduct().get(0).getProdName()+"");

            }
            // The amount shown is the sum of total_price over all the order's products. For
            // example, 12.5 + 7.5 displays "20.0".
            double sum = 0;
            for(int i = 0  ; i < listExpend.get(position).getProduct().size() ; i ++){
                double money =  listExpend.get(position).getProduct().get(i).getTotal_price();
                sum += money;
            }
            orderMoney.setText(sum+"");
            return convertView;
        }

    }

    /**
     * Supplies top-up rows from listAdd.
     */
    class AddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listAdd.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //订单号  时间  金额
            if(convertView == null) {
                // A row is only inflated when no recycled view is offered.
                convertView = View.inflate(MyWalletDetail.this, R.layout.add_my_walllet, null);
            }
            TextView orderNum = (TextView) convertView.findViewById(R.id.order_num);
            TextView orderTime = (TextView) convertView.findViewById(R.id.order_time);
            TextView orderMoney = (TextView) convertView.findViewById(R.id.order_money);
            // An order id equal to "无" means no order is linked, so the row is labelled as a
            // back-office top-up instead. The +"" turns a null id into "null", which does not
            // match.
            if((listAdd.get(position).getC_orderid()+"").equals("无")){
                orderNum.setText("后台充值");
            }else {
                orderNum.setText(listAdd.get(position).getC_orderid()+"");

            }
            // Time and amount are shown exactly as received, converted with string concatenation.
            orderTime.setText(listAdd.get(position).getC_ctime()+"");
            orderMoney.setText(listAdd.get(position).getC_number()+"");

            return convertView;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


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
        switch (v.getId()) {
            case R.id.consum_detail:
                //展示交易明细 即 消费记录
                pay_detail_list.setVisibility(View.INVISIBLE);
                consum_detail_list.setVisibility(View.VISIBLE);
                consum_detail.setBackgroundResource(R.drawable.login_button_normal);
                consum_detail.setTextColor(getResources().getColor(R.color.line));
                pay_detail.setTextColor(getResources().getColor(R.color.s_black));
                pay_detail.setBackgroundResource(R.drawable.login_button_pressed);
                break;
            case R.id.pay_detail:
                //展示充值明细
                //消费记录的list 隐藏
                pay_detail_list.setVisibility(View.VISIBLE);
                // The styles swap the other way from the purchases case, so the visible list's
                // button always has the normal background.
                consum_detail_list.setVisibility(View.INVISIBLE);
                pay_detail.setBackgroundResource(R.drawable.login_button_normal);
                pay_detail.setTextColor(getResources().getColor(R.color.line));

                consum_detail.setTextColor(getResources().getColor(R.color.s_black));
                consum_detail.setBackgroundResource(R.drawable.login_button_pressed);
                break;
            case R.id.regis_back:
                finish();
                break;
        }
    }
}
