/*
 * Address book screen. It loads the user's addresses into a plain text list, adds an address from
 * three input fields, and deletes one after a long press and confirmation. All three requests
 * share one C2BHttpRequest and return through OnResponse, where the LIST, ADD and DELETE codes
 * tell them apart. A successful add or delete triggers a fresh list request.
 */
package com.prirolix.elinker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.RsAddress;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理：列表、新增，长按删除
 */
public class AddressManageActivity1 extends BaseActivity implements HttpListener, View.OnClickListener {

    /**
     * Request codes echoed back to OnResponse. Only LIST is parsed as an address list; ADD and
     * DELETE share the generic reply path.
     */
    private static final int LIST = 1, ADD = 2, DELETE = 3;
    private ListView address_list;
    private EditText et_name, et_phone, et_address;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Replaced by each successful list reply. The ListView rows are built from it in the same
     * order, so a row position is also its index here.
     */
    private List<RsAddress.Address> addresses = new ArrayList<>();
    /**
     * Read once in onCreate and reused for every request's USERID and key.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        userId = PrefrenceUtils.getStringUser("userId", this);
        address_list = (ListView) findViewById(R.id.address_list);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        address_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(AddressManageActivity1.this).setMessage("确定删除该地址吗？")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String timestamp = System.currentTimeMillis() + "";
                                // addresses is read at confirm time using the long-pressed
                                // position. The id, user id, key and timestamp are appended to the
                                // DELETERECEVIEADRR base as query parameters.
                                c2BHttpRequest.getHttpResponse(Http.DELETERECEVIEADRR + "ID=" + addresses.get(position).getID()
                                        + "&USERID=" + userId + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp)
                                        + "&TIMESTAMP=" + timestamp, DELETE);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
                // Returning true consumes the long press, so no normal item click follows.
                return true;
            }
        });
        // The list stays empty until the first LIST reply arrives.
        getList();
    }

    private void getList() {
        String timestamp = System.currentTimeMillis() + "";
        // A GET request with every parameter in the URL. The key is derived from userId and the
        // same timestamp that is sent beside it.
        c2BHttpRequest.getHttpResponse(Http.GETADRRBYUSERID + "USERID=" + userId + "&FKEY="
                + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, LIST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_add:
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                // All three fields are required after trimming, so input made only of spaces is
                // rejected.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                    ToastUtil.showMessage(this, "请填写收货人、电话和地址");
                    return;
                }
                String timestamp = System.currentTimeMillis() + "";
                RequestParams params = new RequestParams();
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("USERID", userId);
                params.addBodyParameter("NAME", name);
                params.addBodyParameter("PHONE", phone);
                params.addBodyParameter("ADDRESS", address);
                c2BHttpRequest.postHttpResponse(Http.ADDRECEVIEADRR, params, ADD);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int type) {
        if (type == LIST) {
            RsAddress rs = DataPaser.json2Bean(result, RsAddress.class);
            // Any failure keeps the previous list and adapter and shows no message.
            if (rs == null || !"101".equals(rs.getCode()) || rs.getData() == null) {
                return;
            }
            addresses = rs.getData();
            List<String> rows = new ArrayList<>();
            for (RsAddress.Address a : addresses) {
                // Each row is the name, two spaces and the phone, then a line break and the
                // address on a second line.
                rows.add(a.getNAME() + "  " + a.getPHONE() + "\n" + a.getADDRESS());
            }
            // A new adapter is set for each reply, because rows is a fresh list every time.
            address_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            return;
        }
        BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
        if (model == null) {
            return;
        }
        // The server's msg is shown whether an ADD or DELETE succeeds or fails.
        ToastUtil.showMessage(this, model.getMsg());
        if ("101".equals(model.getCode())) {
            // Only an add clears the form; a delete leaves any typed input in place.
            if (type == ADD) {
                et_name.setText("");
                et_phone.setText("");
                et_address.setText("");
            }
            // Reloading after either change keeps addresses in step with the server, so later
            // long-press positions point at the right entry.
            getList();
        }
    }
}
