/*
 * Lets the user pick a community, building, cell and unit in four cascading spinners, then submit
 * that house for authentication. request fetches one level's options, using the level number as
 * the request code. OnResponse stores them in areas and fills that level's spinner. Choosing an
 * item above the unit level requests the next level, keyed by the chosen ID. The submit button
 * posts all four selected IDs with code SUBMIT, and on success returns to HousingList.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.RsArea;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证房屋：依次选择小区、楼栋、单元、房号后提交
 */
public class HousingAuthorityActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    /**
     * Levels 1 to 4 double as request codes and spinner indexes; SUBMIT is 5, so its reply never
     * collides with a level.
     */
    private static final int COMMUNITY = 1, BLOCK = 2, CELL = 3, UNIT = 4, SUBMIT = 5;
    /**
     * Indexed by level, so slot 0 is never used.
     */
    private Spinner[] spinners = new Spinner[5];
    /**
     * Indexed by level minus 1: the options behind spinners[2] live in areas.get(1).
     */
    private List<List<RsArea.Area>> areas = new ArrayList<>();
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_authority);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // The leading 0 pads the array so ids[i] lines up with level i.
        int[] ids = {0, R.id.sp_community, R.id.sp_block, R.id.sp_cell, R.id.sp_unit};
        for (int i = COMMUNITY; i <= UNIT; i++) {
            areas.add(new ArrayList<RsArea.Area>());
            spinners[i] = (Spinner) findViewById(ids[i]);
            final int level = i;
            spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (level < UNIT) {
                        // Example: choosing a community (level 1) calls request(2, its ID), and
                        // the reply with code 2 fills spinners[2] with buildings.
                        request(level + 1, selected(level));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // The first level has no parent, so an empty ID is passed.
        request(COMMUNITY, "");
    }

    /**
     * 查询下一级：小区、楼栋（按小区）、单元（按楼栋）、房号（按单元）
     */
    private void request(int level, String parentId) {
        // Indexed by level like spinners, with entry 0 as padding; each later entry ends with the
        // parameter name that parentId completes.
        String[] urls = {"", Http.GETCOMMUNITY, Http.GETBLOCK + "COMMUNITYID=", Http.GETCELL + "BLOCKID=", Http.GETUNIT + "CELLID="};
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse(urls[level] + parentId + "&FKEY=" + c2BHttpRequest.getKey(parentId, timestamp)
                + "&TIMESTAMP=" + timestamp, level);
    }

    private String selected(int level) {
        int position = spinners[level].getSelectedItemPosition();
        // A negative position means nothing is selected and yields an empty ID instead of an index
        // error.
        return position < 0 ? "" : areas.get(level - 1).get(position).getID();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_submit:
                // Only the last level is checked here before the upper levels' IDs are read.
                if (spinners[UNIT].getSelectedItemPosition() < 0) {
                    ToastUtil.showMessage(this, "请选择房号");
                    return;
                }
                String userId = PrefrenceUtils.getStringUser("userId", this);
                String timestamp = System.currentTimeMillis() + "";
                RequestParams params = new RequestParams();
                params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("USERID", userId);
                params.addBodyParameter("COMMUNITYID", selected(COMMUNITY));
                params.addBodyParameter("BLOCKID", selected(BLOCK));
                params.addBodyParameter("CELLID", selected(CELL));
                params.addBodyParameter("UNITID", selected(UNIT));
                c2BHttpRequest.postHttpResponse(Http.AUTHENTICATION, params, SUBMIT);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int type) {
        // Handled first because the submit reply is parsed as BaseModel, not as an area list.
        if (type == SUBMIT) {
            BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
            if (model == null) {
                return;
            }
            // The server's message is shown for both success and failure.
            ToastUtil.showMessage(this, model.getMsg());
            if ("101".equals(model.getCode())) {
                // 回到房屋列表选择当前房屋
                Intent intent = new Intent(this, HousingList.class);
                // If a HousingList is already in the back stack, the activities above it are
                // cleared and it is reused; its onResume then reloads the list, including the new
                // house.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            return;
        }
        RsArea rs = DataPaser.json2Bean(result, RsArea.class);
        if (rs == null || !"101".equals(rs.getCode()) || rs.getData() == null) {
            return;
        }
        // type is the level that was requested, so this reply replaces exactly that level's
        // options.
        areas.set(type - 1, rs.getData());
        List<String> names = new ArrayList<>();
        for (RsArea.Area area : rs.getData()) {
            names.add(area.getNAME());
        }
        // spinners[type] pairs with areas.get(type - 1) set above, so a position chosen here maps
        // to the same Area in selected.
        spinners[type].setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }
}
