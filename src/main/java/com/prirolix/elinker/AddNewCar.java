/*
 * Add-vehicle screen. It validates a plate number, posts it as hand-built JSON with the user and
 * community ids through RequsetUtil, and reports the outcome in a toast. The OkHttp callbacks do
 * not run on the UI thread, so every outcome goes through showMessage, which closes the screen
 * only on success.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆
 */
public class AddNewCar extends Activity implements View.OnClickListener {

    private EditText car_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_car);
        car_number = (EditText) findViewById(R.id.car_number);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.add_car).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regis_back) {
            finish();
            return;
        }
        // Trimming and upper-casing first lets input typed in lower case match the [A-Z] classes.
        String carNo = car_number.getText().toString().trim().toUpperCase();
        // 省份简称 + 字母 + 5 位（新能源 6 位）
        if (!carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            Toast.makeText(this, "请输入正确车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        // JSONObject.quote adds the surrounding quotes and escapes the plate text.
        String json = "{\"userId\":\"" + PrefrenceUtils.getStringUser_("userId", this) + "\",\"communityId\":\""
                + PrefrenceUtils.getStringUser_("COMMUNITYID", this) + "\",\"carNo\":" + JSONObject.quote(carNo) + "}";
        RequsetUtil.requsetBypost(json, "http://cloud.example:8080/hxcloud/app/park/addUserCar", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showMessage("网络异常，请稍后再试", false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // Success here is code 0, not the 101 used by the C2BHttpRequest screens. On
                    // failure the server's msg is shown, or an empty string when msg is absent,
                    // because optString defaults to "".
                    boolean ok = object.getInt("code") == 0;
                    showMessage(ok ? "车辆添加成功" : object.optString("msg"), ok);
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no integer code.
                    showMessage("添加失败", false);
                }
            }
        });
    }

    /**
     * Posts the toast and the optional finish to the UI thread, because OkHttp calls onFailure and
     * onResponse on its worker thread.
     */
    private void showMessage(final String msg, final boolean finish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddNewCar.this, msg, Toast.LENGTH_SHORT).show();
                if (finish) {
                    finish();
                }
            }
        });
    }
}
