/*
 * Lets a user build a Chinese plate number from a province grid, a letter grid and typed
 * characters. It then either looks up the fee for that parked car or buys months on a monthly
 * card, and passes the resulting order to the WeChat SDK as a PayReq. The search button sends a
 * GET through C2BHttpRequest tagged with method 1, and OnResponse picks a dialog from the reply's
 * code and car type. The temporary-fee dialog and the month-card flow each post a pay request
 * through RequsetUtil, and those callbacks switch to the UI thread with runOnUiThread before
 * touching views. Both grid adapters read the shared choose and province_choose_number indexes to
 * mark the selection, and searched plates are kept in one comma-joined preference string that the
 * drop-down list reads back.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.view.MyMenuPopupWindow;
import com.prirolix.elinker.vo.CarList;
import com.prirolix.elinker.vo.NewTemParking;
import com.prirolix.elinker.vo.WeXinpay;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：智能停车
 */
public class SmartParking extends Activity implements MyMenuPopupWindow.onPopupMenuItemClickListener, HttpListener, View.OnClickListener {

    LinearLayout regis_back;// 返回
    LinearLayout more_button;//更多按钮
    RelativeLayout top_layout;// 最上面的标题栏
    MyMenuPopupWindow mPopupMenu;// 更多按钮弹出来的东西
    /**
     * Typed tail of the plate after the province and letter; search and month pay both require 3
     * to 5 characters once trimmed.
     */
    EditText car_number;
    /**
     * city shows the letter picked from charset and province_choose the entry picked from provice;
     * both texts are prefixed to the typed text to form carNumber.
     */
    TextView city, province_choose;
    /**
     * Drop-down of previously searched plates, filled by LvAdapter from carNumbers.
     */
    ListView lv_car_number;
    private MyAdapter myAdapter;
    private MyProvinceAdapter myProvinceAdapter;
    /**
     * Overlay holding the province grid; tapping province shows it and tapping the overlay itself
     * hides it.
     */
    RelativeLayout province_re;
    private Button search, month_card_pay;
    /**
     * Raw text of car_number from the last search or month-pay click; this untrimmed value, not
     * trim, is what goes into carNumber.
     */
    private String number;
    /**
     * Trimmed copy of number, used only for the 3 to 5 length check.
     */
    private String trim;
    /**
     * Full plate, province + letter + upper-cased typed text, e.g. 京 + A + "12345" gives 京A12345;
     * OnResponse and the pay dialogs read it later, so it must be set before a request goes out.
     */
    private String carNumber;
    private String province_text, city_text;
    private RecyclerView recylcerCity, recylcerProvince;
    RelativeLayout city_re;//可选择的地方；
    /**
     * Province abbreviations in grid order; the province grid has one cell per entry and
     * province_choose_number indexes this array.
     */
    private String[] provice = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼", "港", "澳"};
    /**
     * Letters A to Z offered as the second plate character; choose indexes this array for the
     * letter grid.
     */
    private String[] charset = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
    /**
     * Index into charset of the highlighted letter; it starts at 1, so B is marked until the user
     * picks another.
     */
    int choose = 1;
    /**
     * Index into provice of the highlighted province; it starts at 25, which is 粤 in the array
     * above.
     */
    int province_choose_number = 25;
    /**
     * Saved plates shown in the drop-down, rebuilt from preferences each time the arrow is tapped.
     */
    ArrayList<String> carNumbers = new ArrayList<>();
    /**
     * Filled by initData with the car_number of each entry in the carList reply.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Overlay around the saved-plate drop-down; tapping the overlay or choosing a plate hides it.
     */
    RelativeLayout lv_car_number_cantainer;
    /**
     * Tapping it rebuilds carNumbers and shows the drop-down.
     */
    RelativeLayout arrow_dowm;
    private LvAdapter lvAdapter;
    //月租车缴费的月数
    int month_total = 1;
    /**
     * communityid is read from preferences once in onCreate and sent with the fee query and month
     * pay; user_id is read when month pay is tapped.
     */
    private String communityid, user_id;
    /**
     * Last getCommunityAmount reply; the month dialog's plus, minus and confirm listeners read its
     * amount on every tap, so a newer reply changes the price those listeners use.
     */
    private JSONObject jsonObject;
    /**
     * WeChat API handle created in onCreate and used by both pay flows to send the PayReq.
     */
    private IWXAPI msgApi = null;
    private InputMethodManager imm;
    /**
     * Used only for the fee query; its replies come back in OnResponse with the method id given to
     * getHttpResponse.
     */
    private C2BHttpRequest request;
    /**
     * Code of the last getCommunityAmount reply; 0 opens the month dialog.
     */
    private int code;

    /**
     * Single dispatcher for every view that registers this activity as its click listener in
     * onCreate; it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.more_btn:
                // The popup is placed from the title bar size: x is the bar's width and y its
                // height, with Gravity.TOP.
                int height = top_layout.getHeight();
                int width = top_layout.getWidth();
                // 右上角，在原有高度上
                mPopupMenu.showAtLocation(top_layout, Gravity.TOP, width, height);
                break;
            case R.id.province:
                // Shows the province grid overlay; the choice itself is made in the grid's item
                // listener set up in onCreate.
                province_re.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

                break;
            case R.id.search:
                // Validation runs in order: empty text, then trimmed length 3 to 5, then both
                // selectors filled; each failure shows a toast and returns before any request is
                // sent.
                number = car_number.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                trim = number.trim();
                // E.g. " 1234 " trims to 4 characters and passes, while "12" and "123456" are
                // rejected.
                if (trim.length() > 5 || trim.length() < 3) {
                    Toast.makeText(this, "请输入正确车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                province_text = province_choose.getText().toString();
                city_text = city.getText().toString();
                if (TextUtils.isEmpty(province_text) || TextUtils.isEmpty(city_text)) {
                    Toast.makeText(this, "请选择省份或市区", Toast.LENGTH_SHORT).show();
                    return;
                }
                carNumber = province_text + city_text + number.toUpperCase();
                // Saved plates form one string in which each new plate is prepended with a leading
                // comma: from an empty stored value, saving 京A123 then 沪B45 gives ",沪B45,京A123". A
                // plate already found anywhere inside that string, even as part of a longer plate,
                // is not added again.
                String car = PrefrenceUtils.getStringUser_("CarNumber", this);
                if (car.indexOf(carNumber) == -1) {
                    PrefrenceUtils.saveUser("CarNumber", "," + carNumber + car, this);
                }

                // Sent as a GET with the community id and plate in the query string; the reply
                // arrives in OnResponse under method 1.
                String url = "http://api.parking.example:8080/hxcloud/appcity/parkingFee?COMMUNITYID=" + communityid + "&carNo=" + carNumber.toUpperCase();
                Log.e("onClick: ", url);
                request.getHttpResponse(url, 1);
                break;
            // Tapping the overlay behind the province grid closes it without changing the choice.
            case R.id.province_re:
                province_re.setVisibility(View.GONE);
                break;
            // Tapping outside the drop-down closes it without filling the inputs.
            case R.id.lv_car_number_cantainer:
                lv_car_number_cantainer.setVisibility(View.GONE);
                break;
            case R.id.city:
                // Shows the letter grid overlay; the letter is set by the grid's item listener,
                // and tapping city_re closes it.
                city_re.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.city_re:
                city_re.setVisibility(View.GONE);
                break;
            case R.id.arrow_dowm:
                lv_car_number_cantainer.setVisibility(View.VISIBLE);
                // Cleared first so plates do not pile up across repeated taps.
                carNumbers.clear();
                String cars = PrefrenceUtils.getStringUser_("CarNumber", this);
                // Splitting on commas yields an empty first element because of the leading comma,
                // so the loop starts at index 1; ",沪B45,京A123" becomes 沪B45 then 京A123, newest
                // first.
                String[] savedNumbers = cars.split(",");
                if (savedNumbers.length > 1) {
                    for (int i = 1; i < savedNumbers.length; i++) {
                        carNumbers.add(savedNumbers[i]);
                    }
                }
                // Must follow the rebuild so the ListView reads the new count and rows.
                lvAdapter.notifyDataSetChanged();
                break;
            //月租车的缴费的地方
            case R.id.month_card_pay:
                // Same checks as search, then asks getCommunityAmount for this plate's monthly
                // price before any dialog is shown.
                number = car_number.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                trim = number.trim();
                if (trim.length() > 5 || trim.length() < 3) {
                    Toast.makeText(this, "请输入正确车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                province_text = province_choose.getText().toString();
                city_text = city.getText().toString();
                if (TextUtils.isEmpty(province_text) || TextUtils.isEmpty(city_text)) {
                    Toast.makeText(this, "请选择省份或市区", Toast.LENGTH_SHORT).show();
                    return;
                }
                carNumber = province_text + city_text + number.toUpperCase();
                user_id = PrefrenceUtils.getStringUser_("userId", this);
                // The plate goes through JSONObject.quote, which escapes it and adds the
                // surrounding quotes; the user and community ids are placed raw between literal
                // quotes.
                String json = "{\"userId\":\"" + user_id + "\",\"communityId\":\"" + communityid + "\",\"carNo\":" + JSONObject.quote(carNumber.toUpperCase()) + "}";
                RequsetUtil.requsetBypost(json, "http://api.parking.example:8080/hxcloud/app/park/getCommunityAmount", new Callback() {
                    // A network failure is dropped here, so the screen stays as it was and no
                    // message appears.
                    @Override
                    public void onFailure(Call call, final IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The reply is parsed into the shared jsonObject field, which the dialog
                        // listeners below read later for amount.
                        final String jsonString = response.body().string();
                        Log.e("onResponse: ", jsonString);
                        try {
                            jsonObject = new JSONObject(jsonString);
                            code = jsonObject.getInt("code");
                            // Code 0 opens the month dialog; any other code shows the server's msg
                            // as a toast.
                            if (code == 0) {
                                // Dialogs and views may only be touched on the main thread, hence
                                // the hop through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    // Kept on this Runnable so the confirm listener can build the
                                    // body and pass it to the pay post.
                                    private String requestJson;

                                    @Override
                                    public void run() {
                                        // Reset so each new dialog starts at one month whatever
                                        // the previous dialog reached.
                                        month_total = 1;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SmartParking.this);
                                        View inflate = View.inflate(SmartParking.this, R.layout.pay_dialog, null);
                                        final AlertDialog alertDialog = builder.create();
                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(true);
                                        // The dialog is shown first and its content is set with
                                        // setContentView afterwards; the views looked up from
                                        // inflate are the ones displayed.
                                        alertDialog.show();
                                        ImageView plus = (ImageView) inflate.findViewById(R.id.month_plus);
                                        ImageView minites = (ImageView) inflate.findViewById(R.id.month_minites);
                                        final TextView month_total_count = (TextView) inflate.findViewById(R.id.month_total_count);
                                        final TextView month_total_now = (TextView) inflate.findViewById(R.id.month_total_now);
                                        //车牌
                                        TextView car_number = (TextView) inflate.findViewById(R.id.car_number);
                                        final TextView total_price = (TextView) inflate.findViewById(R.id.total_price);
                                        // Plus has no upper limit. Counts below 10 get a leading
                                        // zero, so 2 to 3 shows "03" and 9 to 10 shows "10". The
                                        // price is amount times months, e.g. amount 200 and 3
                                        // months shows 600.
                                        plus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                month_total++;
                                                if (month_total < 10) {
                                                    month_total_count.setText("0" + month_total);
                                                    month_total_now.setText("0" + month_total);
                                                    try {
                                                        total_price.setText(jsonObject.getInt("amount") * month_total + "");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    month_total_count.setText(month_total + "");
                                                    month_total_now.setText(month_total + "");
                                                    try {
                                                        total_price.setText(jsonObject.getInt("amount") * month_total + "");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                        // Minus stops at one month: at 1 it returns without
                                        // changing the count or price.
                                        minites.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (month_total <= 1) {
                                                    return;
                                                }
                                                month_total--;
                                                if (month_total < 10) {
                                                    month_total_count.setText("0" + month_total);
                                                    month_total_now.setText("0" + month_total);
                                                    try {
                                                        total_price.setText(jsonObject.getInt("amount") * month_total + "");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    month_total_count.setText(month_total + "");
                                                    month_total_now.setText(month_total + "");
                                                    try {
                                                        total_price.setText(jsonObject.getInt("amount") * month_total + "");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        });


                                        Window window = alertDialog.getWindow();
                                        // A transparent window background leaves only the inflated
                                        // pay_dialog layout visible, without the default dialog
                                        // frame.
                                        window.setBackgroundDrawableResource(android.R.color.transparent);
                                        window.setContentView(inflate);
                                        //确定费用
                                        TextView textView = (TextView) inflate.findViewById(R.id.confirm);
                                        car_number.setText(carNumber.toUpperCase());
                                        try {
                                            // The opening price is one month's amount with the 元
                                            // suffix; later plus or minus taps write the product
                                            // without it.
                                            total_price.setText(jsonObject.getInt("amount") + "元");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Confirm sends the current count as monthNum and amount ×
                                        // months as the string totalval, e.g. amount 200 and 3
                                        // months send totalval "600" and monthNum 3.
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //发起网络支付请求
                                                try {
                                                    requestJson = "{\"userId\":\"" + user_id + "\",\"communityId\":\"" + communityid + "\",\"carNo\":" + JSONObject.quote(carNumber.toUpperCase()) + ",\"totalval\":\"" + jsonObject.getInt("amount") * month_total + "\",\"monthNum\":" + month_total + "}";
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                RequsetUtil.requsetBypost(requestJson, "http://api.parking.example:8080/hxcloud/appPay/monthCarRechargePay", new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        // The reply is read on the callback thread, then
                                                        // handed to the UI thread for parsing and the WeChat
                                                        // call.
                                                        final String payResult = response.body().string();
                                                        Log.e("onResponse: ", payResult);
                                                        //发起微信支付
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Gson maps the reply onto WeXinpay; the payment
                                                                // parameters sit under SAppWinXinPayResVO.
                                                                WeXinpay weXinpayData = new Gson().fromJson(payResult, WeXinpay.class);
                                                                WeXinpay.SAppWinXinPayResVOBean sAppWinXinPayResVO = weXinpayData.getSAppWinXinPayResVO();
                                                                //下单失败的回复没有支付参数
                                                                if (sAppWinXinPayResVO == null) {
                                                                    Toast.makeText(SmartParking.this, "支付失败", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                // Each signed field is copied from the server reply
                                                                // into the PayReq unchanged; no signature is
                                                                // computed on the device.
                                                                PayReq request = new PayReq();
                                                                request.appId = sAppWinXinPayResVO.getAppId();
                                                                request.partnerId = sAppWinXinPayResVO.getPartnerId();
                                                                request.prepayId = sAppWinXinPayResVO.getPrepayId();
                                                                request.nonceStr = sAppWinXinPayResVO.getNonceStr();
                                                                request.timeStamp = sAppWinXinPayResVO.getTimeStamp();
                                                                request.packageValue = sAppWinXinPayResVO.getPackageValue();
                                                                request.sign = sAppWinXinPayResVO.getSign();
                                                                // Registers again before sendReq, repeating the
                                                                // registration from onCreate; sendReq asks WeChat to
                                                                // start the payment, and the dialog then closes.
                                                                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                                                msgApi.sendReq(request);
                                                                alertDialog.dismiss();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Any non-zero code shows the server's msg; if the reply has no
                                // msg the JSONException is only logged.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(SmartParking.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
                break;

        }
    }

    /**
     * Lists carNumbers for the drop-down; getItem and getItemId return no data, so the item-click
     * handler reads carNumbers by position instead.
     */
    private class LvAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return carNumbers.size();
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


            // Reuses the recycled row when the ListView offers one and inflates car_number_item
            // only otherwise.
            if (convertView == null) {
                convertView = View.inflate(SmartParking.this, R.layout.car_number_item, null);
            }
            TextView car_number_tv = (TextView) convertView.findViewById(R.id.car_number_tv);
            car_number_tv.setText(carNumbers.get(position));
            return convertView;
        }
    }

    /**
     * Wires the views, popup menu, fee request helper, WeChat API and both selection grids. The
     * drop-down listener refers to city, which is assigned further down, but it only runs on a
     * later tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_stopping_layout);
        // Read once here; the fee query and month pay use this copy, while the temporary-pay
        // confirm reads preferences again at tap time.
        communityid = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        regis_back = (LinearLayout) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        arrow_dowm = (RelativeLayout) findViewById(R.id.arrow_dowm);
        arrow_dowm.setOnClickListener(this);
        car_number = (EditText) findViewById(R.id.car_number);
        province_choose = (TextView) findViewById(R.id.province);
        lv_car_number = (ListView) findViewById(R.id.lv_car_number);
        lvAdapter = new LvAdapter();
        lv_car_number.setAdapter(lvAdapter);
        lv_car_number.setHorizontalScrollBarEnabled(false);
        lv_car_number.setVerticalScrollBarEnabled(false);

        //设置listview的点击事件
        lv_car_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Splits a saved plate back into parts: first character province, second letter,
                // the rest typed text. E.g. 京A123 gives province index 0, letter index 0 and text
                // "123"; both grid indexes are updated so the highlight matches when the grids
                // next bind.
                String savedNumber = carNumbers.get(position);
                String provinceText = savedNumber.substring(0, 1);
                String cityLetter = savedNumber.substring(1, 2);
                List<String> letters = Arrays.asList(charset);
                List<String> provinces = Arrays.asList(provice);
                choose = letters.indexOf(cityLetter);
                province_choose_number = provinces.indexOf(provinceText);
                city.setText(charset[choose]);
                province_choose.setText(provice[province_choose_number]);
                car_number.setText(savedNumber.substring(2));
                lv_car_number_cantainer.setVisibility(View.GONE);
            }
        });
        city = (TextView) findViewById(R.id.city);
        city.setOnClickListener(this);
        province_choose.setOnClickListener(this);
        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(this);
        more_button = (LinearLayout) findViewById(R.id.more_btn);
        month_card_pay = (Button) findViewById(R.id.month_card_pay);
        // 得到屏幕尺寸，用于控制弹出菜单的尺寸
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        // The popup size is a fraction of the screen: on a 1080×1920 display it is 400 by 355
        // pixels.
        mPopupMenu = new MyMenuPopupWindow(this, (int) (screenWidth / 2.7), (int) (screenHeight / 5.4));
        top_layout = (RelativeLayout) findViewById(R.id.title_layout);
        city_re = (RelativeLayout) findViewById(R.id.city_re);
        province_re = (RelativeLayout) findViewById(R.id.province_re);
        lv_car_number_cantainer = (RelativeLayout) findViewById(R.id.lv_car_number_cantainer);
        lv_car_number_cantainer.setOnClickListener(this);
        province_re.setOnClickListener(this);
        mPopupMenu.setOnPopupMenuItemClickListener(this);
        more_button.setOnClickListener(this);
        month_card_pay.setOnClickListener(this);
        // initData posts through RequsetUtil and does not depend on request, which is only created
        // on the next line.
        initData();
        request = new C2BHttpRequest(SmartParking.this, this);
        request.setShow(false);
        //微信支付
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Each RecyclerView needs its own layout manager instance, so the province grid gets a
        // second one; both use 6 columns.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 6);
        recylcerCity = (RecyclerView) findViewById(R.id.recyclerView);
        recylcerProvince = (RecyclerView) findViewById(R.id.recyclerView2);
        recylcerCity.setLayoutManager(myGridLayoutManager);
        recylcerProvince.setLayoutManager(new MyGridLayoutManager(this, 6));
        myAdapter = new MyAdapter();
        myProvinceAdapter = new MyProvinceAdapter();
        recylcerCity.setAdapter(myAdapter);
        recylcerProvince.setAdapter(myProvinceAdapter);
        city_re.setOnClickListener(this);
        // Listeners must be set here, before the grids bind rows, because the adapters attach a
        // click handler in onBindViewHolder only when a listener is already set.
        myAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Updates the shared index before the rebind so the new letter is marked, then
                // closes the panel and shows the letter.
                choose = position;
                myAdapter.notifyDataSetChanged();
                city_re.setVisibility(View.GONE);
                city.setText(charset[choose]);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        myProvinceAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                //设置选择识别的省份
                province_choose.setText(provice[position]);
                // Same pattern for provinces: the shared index changes before notifyDataSetChanged
                // so the rebind marks the new cell.
                province_choose_number = position;
                myProvinceAdapter.notifyDataSetChanged();
                province_re.setVisibility(View.GONE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * Posts the user and community ids to carList and, on code 0, replaces list with the
     * car_number of each entry; other codes, bad JSON and network failures leave list unchanged.
     * The callback touches no views, so it does not switch to the UI thread.
     */
    private void initData() {
        String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", this);

        String userId = PrefrenceUtils.getStringUser_("userId", this);
        String json = "{\"userId\":\"" + userId + "\",\"communityId\":\"" + communityId + "\"}";
        RequsetUtil.requsetBypost(json
                , "http://api.parking.example:8080/hxcloud/app/park/carList", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String jsonString = response.body().string();
                        // Local code and jsonObject hide the fields of the same name, so this
                        // reply never disturbs the month-pay state.
                        int code = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            code = jsonObject.getInt("code");
                            if (code == 0) {
                                CarList carList = new Gson().fromJson(jsonString, CarList.class);
                                list.clear();
                                for (int i = 0; i < carList.getData().size(); i++) {
                                    list.add(carList.getData().get(i).getCar_number());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    public void onMyCarClick() {
        // Menu callback from MyMenuPopupWindow; opens CarManager.
        Intent intent = new Intent(this, CarManager.class);
        startActivity(intent);
    }

    @Override
    public void onMyOrderClick() {
        // Menu callback from MyMenuPopupWindow; opens ParkingPayList.
        Intent intent = new Intent(this, ParkingPayList.class);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles only method 1, the fee query sent by search; other ids are ignored. The code is
     * compared as text: "0" means a parking record came back, "203" shows the server's msg, and
     * anything else shows a not-found dialog.
     */
    @Override
    public void OnResponse(String result, int method) {
        if (method == 1) {
            try {
                // Local jsonObject hides the field, so a fee query never changes the month-pay
                // amount.
                JSONObject jsonObject = new JSONObject(result);
                Log.e("OnResponse: ", result);
                if (jsonObject.getString("code").equals("0")) {
                    JSONObject parkingInfo = jsonObject.getJSONObject("map");
                    //查询临时车
                    String type = parkingInfo.getString("type");
                    Log.e("OnResponse: ", type);
                    // Monthly and VIP cars get an info dialog with no pay action; it closes only
                    // through its confirm button, since cancel and outside touch are turned off.
                    if (type.equals("月租车")) {
                        //提示查询的车辆为月租车
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View inflate = View.inflate(this, R.layout.message_dialog, null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        Window window = alertDialog.getWindow();
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        window.setContentView(inflate);
                        TextView textView = (TextView) inflate.findViewById(R.id.confirm);
                        TextView top_text = (TextView) inflate.findViewById(R.id.top_text);
                        TextView middle_text = (TextView) inflate.findViewById(R.id.middle_text);
                        top_text.setText("查询此车辆为月卡车");
                        middle_text.setText("无需缴费");
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    } else if (type.equals("贵宾车")) {
                        //提示查询的车辆为贵宾车
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View inflate = View.inflate(this, R.layout.message_dialog, null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        Window window = alertDialog.getWindow();
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        window.setContentView(inflate);
                        TextView textView = (TextView) inflate.findViewById(R.id.confirm);
                        TextView top_text = (TextView) inflate.findViewById(R.id.top_text);
                        TextView middle_text = (TextView) inflate.findViewById(R.id.middle_text);
                        top_text.setText("查询此车辆为贵宾车");
                        middle_text.setText("无需缴费");
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    } else {
                        // Any other type is handled as a temporary stay. Each field below must be
                        // present: a missing one throws, the JSONException is only logged, and no
                        // dialog appears.
                        int overtime = parkingInfo.getInt("overtime");
                        String lastPayTime = parkingInfo.getString("lastPaytime");
                        final int payable = parkingInfo.getInt("payable");

                        // leaveTime, entryTime and payTime are final because the confirm listener
                        // sends them.
                        final int leaveTime = parkingInfo.getInt("leaveTime");

                        final String entryTime = parkingInfo.getString("entryTime");
                        Log.e("OnResponse: ", entryTime);
                        final String payTime = parkingInfo.getString("payTime");
                        // payable is divided by 100 and shown with two decimals: 1250 gives
                        // "12.50" and 5 gives "0.05". The same string is sent as totalval on
                        // confirm.
                        String money = new DecimalFormat("##0.00").format(payable / 100.0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View inflate = View.inflate(this, R.layout.pay_now_parking, null);
                        final AlertDialog alertDialog = builder.create();
                        // Unlike the info dialogs, this one can be dismissed with back or an
                        // outside tap, which abandons the payment.
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                        Window window = alertDialog.getWindow();
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        window.setContentView(inflate);
                        //确定费用
                        TextView confirm = (TextView) inflate.findViewById(R.id.confirm);

                        TextView time_delay = (TextView) inflate.findViewById(R.id.time_delay);
                        TextView month_total_now = (TextView) inflate.findViewById(R.id.month_total_now);
                        TextView car_number = (TextView) inflate.findViewById(R.id.car_number);
                        TextView time_in = (TextView) inflate.findViewById(R.id.time_in);
                        TextView time_in_name = (TextView) inflate.findViewById(R.id.time_in_name);
                        TextView time_out = (TextView) inflate.findViewById(R.id.time_leave);
                        TextView time_end = (TextView) inflate.findViewById(R.id.time_out);
                        TextView time_total = (TextView) inflate.findViewById(R.id.time_total);
                        // overtime 1 marks a stay already paid once: the start time shown is
                        // lastPaytime instead of entryTime, and the header switches to the
                        // overtime wording in orange.
                        if (overtime == 1) {
                            //已超时
                            time_delay.setText("您已超时，本次仍需支付:");
                            time_delay.setTextColor(Color.parseColor("#fe8f2a"));
                            time_in_name.setText("上次支付时间:");
                            time_in.setText(lastPayTime);
                            time_out.setText("本次离场时间:");
                            time_end.setText(parkingInfo.getString("payTime"));
                        } else {
                            time_delay.setText("您本次停车需支付费用为:");
                            time_delay.setTextColor(Color.parseColor("#333333"));
                            time_in_name.setText("入场时间:");
                            time_in.setText(parkingInfo.getString("entryTime"));
                            time_out.setText("离场时间:");
                            time_end.setText(parkingInfo.getString("payTime"));
                        }
                        TextView left_time = (TextView) inflate.findViewById(R.id.left_time);
                        month_total_now.setText("" + money);
                        // Shows carNumber as set by the last search or month-pay click, not the
                        // current contents of the inputs.
                        car_number.setText(carNumber.toUpperCase());


                        // elapsedTime arrives as a string of minutes; 135 is shown as 2小时15分钟.
                        final String elapsedTime = parkingInfo.getString("elapsedTime");
                        int elapsedMinutes = Integer.parseInt(elapsedTime);
                        int hours = elapsedMinutes / 60;
                        int minutes = elapsedMinutes - hours * 60;
                        time_total.setText(hours + "小时" + minutes + "分钟");
                        // Tells the user how many minutes they have to leave after paying, taken
                        // from leaveTime.
                        left_time.setText("支付成功后请于" + parkingInfo.getString("leaveTime") + "分钟内离场,否则将重新开始计费");
                        //确定费用
                        confirm.setOnClickListener(new View.OnClickListener() {
                            private String json;

                            @Override
                            public void onClick(View v) {
                                // Community and user ids are read from preferences again at tap
                                // time rather than taken from the fields.
                                String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", SmartParking.this);
                                String userId = PrefrenceUtils.getStringUser_("userId", SmartParking.this);
                                // Body keys as built: beginTime carries entryTime and endTime
                                // carries payTime even for an overtime stay, elapsedTime carries
                                // leaveTime, and delayTime carries the elapsed minutes.
                                json = "{\"userId\":\"" + userId + "\",\"communityId\":\"" + communityId + "\",\"carNo\":" + JSONObject.quote(carNumber.toUpperCase()) + ",\"totalval\":\"" + money + "\",\"beginTime\":\"" + entryTime + "\",\"endTime\":\"" + payTime + "\",\"elapsedTime\":\"" + leaveTime + "\",\"delayTime\":\"" + elapsedTime + "\"}";
                                RequsetUtil.requsetBypost(json, "http://api.parking.example:8080/hxcloud/appPay/temporaryParkingPay", new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {

                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        final String payResult = response.body().string();
                                        // Parsing and the WeChat call run on the UI thread so the
                                        // toast and dismiss are allowed.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Log.e("onResponse: ", payResult);
                                                    NewTemParking newTemParking = new Gson().fromJson(payResult, NewTemParking.class);
                                                    // Any failure in this block, including a reply with
                                                    // no data, where data is null, lands in the catch:
                                                    // the toast says no fee is due yet and the dialog
                                                    // stays open.
                                                    NewTemParking.DataBean data = newTemParking.getData();
                                                    PayReq request = new PayReq();
                                                    request.appId = data.getAppId();
                                                    request.partnerId = data.getPartnerId();
                                                    request.prepayId = data.getPrepayId();
                                                    request.nonceStr = data.getNonceStr();
                                                    request.timeStamp = data.getTimeStamp();
                                                    request.packageValue = data.getPackageValue();
                                                    request.sign = data.getSign();
                                                    // Registers again before sendReq, as in the month
                                                    // flow; the dialog closes only after the request is
                                                    // handed to WeChat.
                                                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                                    msgApi.sendReq(request);
                                                    alertDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(SmartParking.this, "您还不需缴费", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                } else if (jsonObject.getString("code").equals("203")) {
                    // Code 203 shows the server's msg as the only text in a dialog that closes
                    // through its confirm button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View inflate = View.inflate(this, R.layout.message_dialog, null);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setContentView(inflate);
                    TextView textView = (TextView) inflate.findViewById(R.id.confirm);
                    TextView top_text = (TextView) inflate.findViewById(R.id.top_text);
                    TextView middle_text = (TextView) inflate.findViewById(R.id.middle_text);
                    top_text.setText(jsonObject.getString("msg"));
                    // The second line is hidden so only the server message shows.
                    middle_text.setVisibility(View.GONE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    //查询无此车辆停车记录 请确认车牌号是否有误
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View inflate = View.inflate(this, R.layout.message_dialog, null);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setContentView(inflate);
                    TextView textView = (TextView) inflate.findViewById(R.id.confirm);
                    TextView top_text = (TextView) inflate.findViewById(R.id.top_text);
                    TextView middle_text = (TextView) inflate.findViewById(R.id.middle_text);
                    top_text.setText("查询无此车辆停车记录");
                    middle_text.setText("请确认车牌号是否有误");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Province grid: one cell per provice entry, with the cell at province_choose_number
     * highlighted by a visible image and white text.
     */
    class MyProvinceAdapter extends RecyclerView.Adapter<MyProvinceAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
            }
        }

        /**
         * Stays null until setOnItemClickLitener is called; rows bound while it is null get no
         * click handler.
         */
        private OnItemClickLitener mOnItemClickLitener;//声明自定义的接口

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyProvinceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the inflater does not apply the item root's layout
            // params.
            View view = getLayoutInflater().inflate(R.layout.smart_parking_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyProvinceAdapter.ViewHolder holder, final int position) {
            // Each bind sets both image visibility and text colour, so a recycled holder cannot
            // keep the previous cell's highlight.
            if (position == province_choose_number) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.textView.setTextColor(Color.parseColor("#333333"));
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when the cell is tapped rather than capturing the
                        // bound position.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
            }

            // Cell text is the province abbreviation at this position, matching the index passed
            // to the item listener.
            holder.textView.setText(provice[position]);

        }

        @Override
        public int getItemCount() {
            return provice.length;
        }
    }

    /**
     * Letter grid: one cell per charset entry, with the cell at choose highlighted by a visible
     * image and white text.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
            }
        }

        /**
         * Stays null until setOnItemClickLitener is called; rows bound while it is null get no
         * click handler.
         */
        private OnItemClickLitener mOnItemClickLitener;//声明自定义的接口

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.smart_parking_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, final int position) {
            // Same highlight rule as the province grid, keyed on choose instead of
            // province_choose_number.
            if (position == choose) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.textView.setTextColor(Color.parseColor("#333333"));
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when the cell is tapped rather than capturing the
                        // bound position.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
            }

            holder.textView.setText(charset[position]);

        }

        @Override
        public int getItemCount() {
            return charset.length;
        }
    }

    /**
     * Click callback shared by both grids, receiving the tapped cell view and its position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    //创建一个自定义的GridLayoutManager类
    public class MyGridLayoutManager extends GridLayoutManager {

        /**
         * Turns auto-measure off so the RecyclerView defers to the onMeasure override below;
         * onCreate uses this constructor for both grids.
         */
        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
            setAutoMeasureEnabled(false);//禁用自动测量 启动用户自定义测量
        }

        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean
                reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        /**
         * Height is the sum, over the first cell of each row, of its measured height plus its
         * decorated bottom; width is the size of the width spec. With 6 columns the 33 provinces
         * give rows starting at 0, 6, 12, 18, 24 and 30, six in all, and the 26 letters give five.
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // With no items the default measurement applies instead of a computed height.
            if (state.getItemCount() <= 0) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                return;
            }
            final int childCount = getItemCount();
            Log.i("TAg", "childCount " + childCount);
            int measureHeight = 0;
            for (int i = 0; i < childCount; i++) {
                // Each cell is fetched from the recycler and measured against the parent's specs,
                // so every row counts as tall as its first cell.
                final View view = recycler.getViewForPosition(i);
                measureChild(view, widthSpec, heightSpec);
                if (i % getSpanCount() == 0) {//每行第一个
                    measureHeight = measureHeight + view.getMeasuredHeight() + getDecoratedBottom(view);
                }
            }
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), measureHeight);
        }
    }
}
