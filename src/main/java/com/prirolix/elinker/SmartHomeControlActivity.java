/*
 * Two-page house screen: a ViewPager holds SmartHomeGlobalFragment at position 0 and
 * SmartHomeIRFragment at position 1, and two tab labels both drive it and follow it. Clicking a
 * label calls setCurrentItem, and the page change listener calls selectTab, so swipes and clicks
 * leave the same label highlighted.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.adapter.ViewPagerAdapter;
import com.prirolix.elinker.fragment.SmartHomeGlobalFragment;
import com.prirolix.elinker.fragment.SmartHomeIRFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房屋：区域和红外遥控两页
 */
public class SmartHomeControlActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tvArea;
    private TextView tvIr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_control);
        ((TextView) findViewById(R.id.title)).setText("我的房屋");
        findViewById(R.id.regis_back).setOnClickListener(this);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvIr = (TextView) findViewById(R.id.tv_ir);
        tvArea.setOnClickListener(this);
        tvIr.setOnClickListener(this);

        // The order of this list fixes the positions that selectTab and onClick rely on: area is 0
        // and infrared is 1.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SmartHomeGlobalFragment.newInstance());
        fragments.add(SmartHomeIRFragment.newInstance());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, this));
        // Swipes and setCurrentItem calls both end up here, so label state is updated in one
        // place.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener fires only on a page change, so the first label is highlighted by hand at
        // start.
        selectTab(0);
    }

    private void selectTab(int position) {
        tvArea.setSelected(position == 0);
        tvIr.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tv_area:
                // Moving to a different page fires onPageSelected, which updates the labels; the
                // click handler does not touch them itself.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_ir:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
