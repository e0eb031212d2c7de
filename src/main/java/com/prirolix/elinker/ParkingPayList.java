/*
 * Lists the user's parking payment records. onCreate posts a JSON body holding the stored userId
 * to the payment-record endpoint through RequsetUtil. When the response arrives, Gson turns it
 * into a ParkListBean, and its data entries replace the contents of the shared data list on the UI
 * thread. LVadpter reads data directly for its row count and for every row, so calling
 * notifyDataSetChanged after the swap is what makes the new rows appear.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirolix.elinker.vo.ParkListBean;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ParkingPayList extends Activity {
    /**
     * Changed only by the runnable posted from onResponse, on the UI thread; LVadpter reads it on
     * every getCount and getView.
     */
    private List<ParkListBean.DataBean> data = new ArrayList<>();
    private ParkListBean parkListBean;
    ListView lv_container;
    private LVadpter lVadpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_pay_list);
        lv_container= (ListView) findViewById(R.id.lv_container);
        lVadpter=new LVadpter();
        lv_container.setVerticalScrollBarEnabled(false);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String json_payRecord = "{\"userId\":\""+ PrefrenceUtils.getStringUser_("userId",this)+"\"}";
        RequsetUtil.requsetBypost(json_payRecord, "http://cloud.example:8080/hxcloud/app/park/getPaymentRecord", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls this on a background thread, so the list change and the adapter
                // refresh are posted to the UI thread.
                String result = response.body().string();
                Gson gson=new Gson();
                // Any exception from parsing, or from a missing data array passed to the ArrayList
                // constructor, is caught and dropped, which leaves the list as it was. The copy is
                // made here so the UI-thread runnable gets a final list.
                try{
                    parkListBean = gson.fromJson(result, ParkListBean.class);
                    final List<ParkListBean.DataBean> list = new ArrayList<>(parkListBean.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before adding makes the list match exactly one response,
                            // with no duplicated rows.
                            data.clear();
                            data.addAll(list);
                            lVadpter.notifyDataSetChanged();
                        }
                    });
                }
                catch (Exception e){

                }
            }
        });
        // The request is asynchronous, so the adapter is attached before any record can arrive;
        // until then getCount returns 0 and the list shows nothing.
        lv_container.setAdapter(lVadpter);


    }
    class LVadpter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused, so every row
            // is rebuilt each time it scrolls into view.
            View inflate = View.inflate(ParkingPayList.this, R.layout.parking_pay_item, null);
            ImageView pay_icon= (ImageView) inflate.findViewById(R.id.pay_icon);
            TextView pay_car_num = (TextView) inflate.findViewById(R.id.pay_car_num);
            TextView pay_car_time = (TextView) inflate.findViewById(R.id.pay_car_time);
            TextView pay_car_total = (TextView) inflate.findViewById(R.id.pay_car_total);
            TextView pay_car_type = (TextView) inflate.findViewById(R.id.pay_car_type);
            String pay_type = data.get(position).getPayType();
            DecimalFormat df   =   new   DecimalFormat("##0.00");
            // Rows of type "2" get the pay_out icon and a plus sign. Every other value, null
            // included, gets pay_in and a minus sign.
            if("2".equals(pay_type)){
                pay_icon.setImageDrawable(getDrawable(R.drawable.pay_out));
                pay_car_type.setText("充值缴费");
                // The amount is divided by 100 and then formatted with ##0.00, which always prints
                // two decimals and at least one integer digit, e.g. 0.5 becomes "0.50".
                pay_car_total.setText("+￥"+df.format(data.get(position).getAmount()/100));
            }else{
                pay_icon.setImageDrawable(getDrawable(R.drawable.pay_in));
                pay_car_type.setText("临时停车");
                pay_car_total.setText("-￥"+df.format(data.get(position).getAmount()/100));
            }





            pay_car_num.setText(data.get(position).getCarNo());
            pay_car_time.setText(data.get(position).getPayCompleteTime());
            return inflate;
        }
    }
}
