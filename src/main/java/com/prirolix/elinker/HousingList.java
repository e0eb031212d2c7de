/*
 * Lists the user's houses and, on a tap, makes the chosen one the current house by saving its
 * fields into user preferences. onResume fetches the list each time the page becomes visible, so a
 * house just authenticated in HousingAuthorityActivity appears on return. OnResponse replaces
 * houses and shows their names in the same order, and the item click reads houses at that
 * position. saveHousing is static, so Login_Activity stores a house returned at login the same
 * way.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.RsHousing;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房屋：选择当前房屋
 */
public class HousingList extends BaseActivity implements HttpListener, View.OnClickListener {

    private ListView housing_list;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Replaced wholesale by each reply; list positions map to it by index.
     */
    private List<RsHousing.House> houses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_list);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        housing_list = (ListView) findViewById(R.id.housing_list);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.housing_add).setOnClickListener(this);
        housing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RsHousing.House house = houses.get(position);
                // The choice is persisted before finishing, so the screen that resumes next reads
                // the new house values.
                saveHousing(HousingList.this, house);
                ToastUtil.showMessage(HousingList.this, "当前房屋：" + house.getHOUSING());
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than onCreate, so the list is reloaded each time the page
        // returns to the foreground.
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse("http://cloud.example:8080/hxcloud/appcity/getMyHousing.do?USERID=" + userId
                + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.housing_add:
                openActivity(HousingAuthorityActivity.class);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int type) {
        RsHousing rs = DataPaser.json2Bean(result, RsHousing.class);
        // On failure the previous adapter and houses stay as they were.
        if (rs == null || !"101".equals(rs.getCode()) || rs.getData() == null) {
            return;
        }
        houses = rs.getData();
        List<String> names = new ArrayList<>();
        for (RsHousing.House house : houses) {
            names.add(house.getHOUSING());
        }
        // A new adapter is built per reply; names follows the order of houses, which the click
        // handler relies on.
        housing_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * 保存当前房屋，房屋已认证
     */
    public static void saveHousing(Context context, RsHousing.House house) {
        PrefrenceUtils.saveUser("COMMUNITYID", house.getCOMMUNITYID(), context);
        PrefrenceUtils.saveUser("BLOCKID", house.getBLOCKID(), context);
        PrefrenceUtils.saveUser("CELLID", house.getCELLID(), context);
        PrefrenceUtils.saveUser("UNITID", house.getUNITID(), context);
        PrefrenceUtils.saveUser("OPERID", house.getOPERID(), context);
        PrefrenceUtils.saveUser("HOUSING", house.getHOUSING(), context);
        PrefrenceUtils.saveUser("HOUSINGINFO", house.getCOMMUNITYNAME(), context);
        // Concatenated without separators: for example, community "C1", block "3" and unit "502"
        // give "C13502".
        PrefrenceUtils.saveUser("CALLINFO", house.getCOMMUNITYID() + house.getBLOCKNO() + house.getUNITNO(), context);
        PrefrenceUtils.saveUser("SERVICEPHONE", house.getSERVICEPHONE(), context);
        // Login_Activity writes "1" before calling this, so a login whose reply includes a house
        // ends with "2" stored.
        PrefrenceUtils.saveUser("state", "2", context);
    }
}
