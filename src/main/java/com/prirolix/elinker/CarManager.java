/*
 * Shows the signed-in user's registered cars in a list, and lets each row delete a car, request a
 * monthly parking card for it, or toggle its lock status. Each action reads the user id and
 * community id from stored preferences, posts a hand-built JSON body through RequsetUtil, and
 * handles the reply in an OkHttp Callback. That callback hops back to the UI thread with
 * runOnUiThread before it touches views or data. The carlist field is the one source the adapter
 * reads: RequesrData replaces its contents from the server, and the row actions look up their car
 * in it by the position the adapter captured.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prirolix.elinker.vo.CarList;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CarManager extends Activity {
    /**
     * Backing list for Myadapter. It is changed only inside runOnUiThread blocks, and each row
     * action looks up its car here by index.
     */
    List<CarList.DataBean> carlist = new ArrayList<>();
    private Myadapter adapter;
    ListView lv;
    TextView add;
    LinearLayout more_btn;
    /**
     * Status value sent by the most recent LockCar call. The response handler reads it later to
     * pick its success message, so the message reflects whichever lock request was issued last.
     */
    String state = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_manager);
        lv = (ListView) findViewById(R.id.lv_car_number);
        lv.setVerticalScrollBarEnabled(false);
        more_btn = (LinearLayout) findViewById(R.id.more_btn);
        adapter = new Myadapter();
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the add-car screen. A newly added car shows up because onResume fetches the list
        // again when this screen returns.
        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarManager.this, AddNewCar.class);
                startActivity(intent);
            }
        });
        RequesrData();
        // The adapter is attached after the request is queued. Rows appear once the callback fills
        // carlist and calls notifyDataSetChanged.
        lv.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list again each time the activity comes back to the foreground, for example
        // after AddNewCar finishes.
        RequesrData();
    }

    /**
     * Fetches the car list for the stored user and community. The body is built by concatenation,
     * so both preference values go in verbatim between quotes. A failed request does nothing, and
     * a reply whose code is not 0 leaves carlist as it was.
     */
    public void RequesrData(){
        String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        String userId = PrefrenceUtils.getStringUser_("userId", this);
        String json = "{\"userId\":\""+userId+"\",\"communityId\":\""+communityId+"\"}";
        RequsetUtil.requsetBypost(json, "http://cloud.example:8080/hxcloud/app/park/carList",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // OkHttp delivers this callback off the main thread. The body is read
                        // here, and the list is changed only inside runOnUiThread.
                        final String result = response.body().string();
                        // 解析json
                        Log.e("onResponse: ",result );
                        try {
                            JSONObject json = new JSONObject(result);
                            final int code = json.getInt("code");
                            if (code == 0) {
                                // 更新ui
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gson gson = new Gson();
                                        // The same reply text is parsed a second time, by Gson
                                        // into CarList, and its data replaces the whole list.
                                        // Calling clear before addAll keeps a refresh from
                                        // duplicating rows.
                                        CarList list = gson.fromJson(result, CarList.class);
                                        carlist.clear();
                                        carlist.addAll(list.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Reached when the reply is not JSON or has no integer code. The error
                            // is only printed, and the list stays unchanged.
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**删除车牌*/
    public void deleteCarNumber(final int position){
        // Builds the request from the car at position at the moment the delete is clicked, with
        // its number upper-cased before sending.
        String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        String userId = PrefrenceUtils.getStringUser_("userId", this);
        String json = "{\"userId\":\""+userId+"\",\"communityId\":\""+communityId+
                "\",\"carNo\":\""+carlist.get(position).getCar_number().toUpperCase()+"\"}";
        RequsetUtil.requsetBypost(json, "http://cloud.example:8080/hxcloud/app/park/deleteUserCar",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // 解析json
                        try {
                            final JSONObject object = new JSONObject(result);
                            if (object.getInt("code")==0){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CarManager.this,"车辆删除成功",Toast.LENGTH_SHORT).show();
                                        // Removes the row by the index captured at click time,
                                        // without fetching the list again. For example, clicking
                                        // row 2 removes carlist[2] once the server answers with
                                        // code 0.
                                        carlist.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }else{
                                // Any nonzero code shows the server's msg text. If the reply has
                                // no msg, getString throws, the exception is printed, and no toast
                                // appears.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(CarManager.this,object.getString("msg"),Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**申请月租车*/
    public void requestMonthCar(final int position){
        // Asks the server to give the car at position a monthly card. It sends the same userId,
        // communityId and upper-cased carNo body that deleteCarNumber sends.
        String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        String userId = PrefrenceUtils.getStringUser_("userId", this);
        String json = "{\"userId\":\""+userId+"\",\"communityId\":\""+communityId+
                "\",\"carNo\":\""+carlist.get(position).getCar_number().toUpperCase()+"\"}";
        RequsetUtil.requsetBypost(json, "http://cloud.example:8080/hxcloud/app/park/addMonthCar",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // 解析json
                        try {
                            final JSONObject object = new JSONObject(result);
                            if (object.getInt("code")==0){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder builder=new AlertDialog.Builder(CarManager.this);
                                        View view = View.inflate(CarManager.this, R.layout.message_dialog, null);
                                        final AlertDialog dialog= builder.create();
                                        // The success dialog cannot be closed by the back key or
                                        // by a touch outside it. Only its confirm view dismisses
                                        // it.
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        Window window= dialog.getWindow();
                                        window.setBackgroundDrawableResource(android.R.color.transparent);
                                        // The inflated layout is set on the window after show(),
                                        // replacing the dialog's default content. The transparent
                                        // background leaves only that layout visible.
                                        window.setContentView(view);
                                        TextView confirm = (TextView) view.findViewById(R.id.confirm);
                                        TextView topText = (TextView) view.findViewById(R.id.top_text);
                                        TextView middleText = (TextView) view.findViewById(R.id.middle_text);
                                        topText.setText("已提交月卡申请");
                                        middleText.setText("请等待管理员确定");
                                        confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(CarManager.this,object.getString("msg"),Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**锁车/解锁*/
    public void LockCar(final int position){
        String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        String userId = PrefrenceUtils.getStringUser_("userId", this);
        // A stored status of "1" becomes a request for "0", and any other value becomes a request
        // for "1". For example, a car with status "1" sends status "0" and, on success, gets the
        // lock message.
        String carno=carlist.get(position).getCar_number();
        if (carlist.get(position).getStatus().equals("1")){
            state="0";
        }else {
            state="1";
        }
        String json = "{\"userId\":\""+userId+"\",\"communityId\":\""+communityId+
                "\",\"carNo\":\""+carno.toUpperCase()+"\",\"status\":\""+state+"\"}";
        RequsetUtil.requsetBypost(json, "http://cloud.example:8080/hxcloud/app/park/updateUsercar",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("onResponse: ",result );
                        // 解析json
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 更新ui
                                RequesrData();
                                try {
                                    JSONObject json = new JSONObject(result);
                                    final int code = json.getInt("code");
                                    if (code == 0) {
                                        // state was set before the request was sent. "0" here
                                        // means a lock was requested, and "1" means an unlock was
                                        // requested.
                                        if (state.equals("0")){
                                            Toast.makeText(CarManager.this,"锁车成功",Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(CarManager.this,"解锁成功",Toast.LENGTH_SHORT).show();
                                        }

                                    }else{
                                        // Every nonzero code shows this same lock-failure hint,
                                        // whether a lock or an unlock was requested.
                                        Toast.makeText(CarManager.this,"锁车失败,请确定您是否为月卡车,或该车是否在停车场内",Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Binds carlist to rows built from car_manager_item. getItem returns null and getItemId
     * returns 0, so callers get no item data through them.
     */
    private class Myadapter extends BaseAdapter{
        @Override
        public int getCount() {
            return carlist.size();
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
            // Rows are recycled through convertView. Every listener below is therefore set again
            // on each bind, so it captures the current position rather than the one the view first
            // showed.
            if(convertView==null){
                convertView=View.inflate(CarManager.this,R.layout.car_manager_item,null);
            }
            LinearLayout ll_delete = (LinearLayout) convertView.findViewById(R.id.delete);
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCarNumber(position);
                }
            });
            TextView lock_car = (TextView) convertView.findViewById(R.id.lock_car);
            TextView request_month_car = (TextView) convertView.findViewById(R.id.request_month_car);
            TextView car_number = (TextView) convertView.findViewById(R.id.car_number);
            lock_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LockCar(position);
                }
            });

            request_month_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMonthCar(position);
                }
            });
            car_number.setText(carlist.get(position).getCar_number());
            // Status "1" labels the button for locking, and any other value, including null,
            // labels it for unlocking. Both cases keep white text.
            if ("1".equals(carlist.get(position).getStatus())){
                lock_car.setText("锁车");
                lock_car.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                lock_car.setText("解锁");
                lock_car.setTextColor(Color.parseColor("#FFFFFF"));
            }
            return convertView;
        }
    }

}
