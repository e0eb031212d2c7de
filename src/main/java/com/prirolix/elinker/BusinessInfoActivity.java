/*
 * Shows two tabs, system messages and notices, as pages of a ViewPager. Each page is a
 * BusinessInfoItemFragment whose type argument selects what it loads. onCreate wires the back
 * button to finish the activity, then attaches the pager adapter and binds the tab indicator to
 * the pager starting on page 0.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prirolix.widget.h.TabPageIndicator;

public class BusinessInfoActivity extends BaseActivity {
	private TabPageIndicator mIndicator;
	private ViewPager mViewpager;
	private PagerAdapter mAdapter;
	private ImageView mImgBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_info);
		mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		findViewById(R.id.business_info_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
     initViewPager();
	}

	private void initViewPager() {
		mAdapter=new PagerAdapter(getSupportFragmentManager());
		mViewpager.setAdapter(mAdapter);
		// The adapter is attached first so the pager already has its pages when the indicator is
		// bound; 0 selects the first tab.
		mIndicator.setViewPager(mViewpager, 0);
	}

	public static class PagerAdapter extends FragmentPagerAdapter {
		private BusinessInfoItemFragment mFragSysMsg;
		private BusinessInfoItemFragment mFragInfo;
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public static String[] tabs = {
				"系统消息",
				"通知"
		};
		/**
		 * Each fragment is created once and cached, so repeated calls return the same instance.
		 * Position 0 gives the system-message fragment with type 0. Every other position shares
		 * the notice fragment, whose type is the position that first created it, for example 1.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if(position==0){
				if(mFragSysMsg==null){
					 mFragSysMsg = new BusinessInfoItemFragment();
					Bundle bundle=new Bundle();
					bundle.putInt("type", position);
					mFragSysMsg.setArguments(bundle);
				}
				fragment=mFragSysMsg;
			}else {
				if(mFragInfo==null){
					mFragInfo = new BusinessInfoItemFragment();
					Bundle bundle=new Bundle();
					bundle.putInt("type", position);
					mFragInfo.setArguments(bundle);
				}
				fragment=mFragInfo;
			}
			return  fragment;
		}

		@Override
		public int getCount() {
			return tabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs[position];
		}
	}

}
