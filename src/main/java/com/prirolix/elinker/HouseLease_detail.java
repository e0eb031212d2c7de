/*
 * Displays one lease listing passed in by HouseLeaseList under the extra "msg", as a title plus a
 * multi-line block of its fields with units appended to area and price.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.vo.RsHouseLease;

/**
 * 出租房源详情（extra msg）
 */
public class HouseLease_detail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_lease_detail);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RsHouseLease.HouseLease house = (RsHouseLease.HouseLease) getIntent().getSerializableExtra("msg");
        // Without the extra, only the back button is wired and no listing fields are filled.
        if (house == null) {
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(house.getTITLE());
        ((TextView) findViewById(R.id.tv_detail)).setText("户型：" + house.getHOUSETYPE()
                + "\n面积：" + house.getAREA() + "㎡"
                + "\n租金：" + house.getPRICE() + "元/月"
                + "\n联系人：" + house.getLINKMAN()
                + "\n电话：" + house.getTEL()
                + "\n状态：" + house.getSTATUS_DSC()
                + "\n" + house.getMEMO());
    }
}
