/*
 * Hosts a three-page ViewPager (scene, video, security) under a tab bar of three icon-and-label
 * layouts, and keeps the tabs, the pager and the `regis_back` logout button in step. Tab clicks
 * and pager scrolling both go through `setSelect`, which restyles the tabs through `setTab`, shows
 * or hides `regis_back` and moves the pager. The view is inflated and wired only once and then
 * reused on later `onCreateView` calls. The static `viewPager` lets `goVideoPager` switch pages
 * from outside an instance. `regis_back` opens a confirmation dialog whose confirm button runs
 * `LogoutTask` to log out of the open SDK behind a wait dialog.
 */
package com.prirolix.elinker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.app.App;
import com.prirolix.elinker.adapter.ViewPagerAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.fragment.DefendFragment;
import com.prirolix.elinker.fragment.MySmartHomePager;
import com.prirolix.elinker.fragment.SenceFragment;
import com.prirolix.elinker.model.CoolTouch;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.wisdomhome.MySmartHomeSetting;
import com.prirolix.util.DataPaser;
import com.prirolix.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class MyHome extends Fragment implements View.OnClickListener, HttpListener {

	private FragmentActivity mContext;
	private View mView;
	private C2BHttpRequest c2BHttpRequest;
	private RequestParams params;
	private LinearLayout layoutScene, layoutVideo, layoutSecurity;
	private MySmartHomePager smartHomeSceneFragment;
	private DefendFragment smartHomeSecurityFragment;
	private SenceFragment monitorFragment;
	private ImageView ivScene, ivVideo , ivSecurity;
	private TextView tvScene, tvVideo,tvSecurity;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Static so that `goVideoPager` can reach it without an instance; it holds the pager found by
	 * the most recent `initView`, so it is null until this fragment's view has been created once.
	 */
	private static ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	private String accessToken;
	private ImageView regisBack;
	/**
	 * Static and shared by all instances; it is set to true when `OnResponse` gets code "101" for
	 * request type 1 and is never reset here.
	 */
	public static boolean isSetMM=false;//是否设置过密码
	CoolTouch.AccessToken accessTokenRemote;
	private TextView title,tv_price,tv_count;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// `mView` is cached, so when the fragment's view is recreated, for example after returning
		// from the back stack, the same view is returned and `initView` is not run again. Without
		// this guard `fragmentList` would get the three pages appended a second time.
		if (mView == null) {
			mContext = getActivity();
			c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
			mView = inflater.inflate(R.layout.smart_home_laout, container,
					false);
			initView();
		}


		return mView;
	}


	/**
	 * Index 1 is the `SenceFragment` page in `fragmentList`; `viewPager` must already have been
	 * set by `initView`.
	 */
	public static void  goVideoPager(){
		viewPager.setCurrentItem(1);
	}
	private void initView() {

		regisBack = (ImageView) mView.findViewById(R.id.regis_back);
		viewPager = (ViewPager) mView.findViewById(R.id.pager);
		mView.findViewById(R.id.smart_set).setOnClickListener(this);

		layoutScene = (LinearLayout) mView.findViewById(R.id.layout_scene);
		layoutVideo = (LinearLayout) mView.findViewById(R.id.layout_video);
		layoutSecurity = (LinearLayout) mView.findViewById(R.id.layout_security);

		ivScene = (ImageView) mView.findViewById(R.id.iv_scene);
		ivVideo = (ImageView) mView.findViewById(R.id.iv_video);
		ivSecurity = (ImageView) mView.findViewById(R.id.iv_security);

		tvScene = (TextView) mView.findViewById(R.id.tv_scene);
		tvVideo = (TextView) mView.findViewById(R.id.tv_video);
		tvSecurity = (TextView) mView.findViewById(R.id.tv_security);
		

		layoutScene.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutSecurity.setOnClickListener(this);

		regisBack.setOnClickListener(this);

		// The order of the three adds below fixes the page indices 0, 1 and 2 that `onClick`,
		// `setSelect` and `setTab` rely on.
		smartHomeSceneFragment = new MySmartHomePager();
		monitorFragment = new SenceFragment();
		smartHomeSecurityFragment=new DefendFragment();

		fragmentList.add(smartHomeSceneFragment);
		fragmentList.add(monitorFragment);
		fragmentList.add(smartHomeSecurityFragment);

		// The child fragment manager nests the pages in this fragment's lifecycle instead of the
		// activity's.
		viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, getActivity());
		viewPager.setAdapter(viewPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This runs repeatedly during a swipe and uses `getCurrentItem` rather than
				// `position`, so the tab highlight follows the page the pager currently treats as
				// selected. `setSelect` then sets that same index again.
				setSelect(viewPager.getCurrentItem());

			}

			@Override
			public void onPageSelected(int position) {

			}
		});

		// On API levels above O, `accessToken` stays null, so `setSelect` never makes `regis_back`
		// visible on those devices.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
			accessToken = App.getOpenSDK().getEZAccessToken().getAccessToken();
		}


		// Starting on page 0 also hides `regis_back`, because every position other than 1 sets it
		// to GONE.
		setSelect(0);
	}

	@Override
	public void OnResponse(String response, int type) {
		// Only request type 1 is handled; other types are ignored. A null response, or one that
		// does not parse into a `BaseModel`, does nothing.
		switch (type) {
		case 1:
			if (response != null) {
				BaseModel baseModel = DataPaser.json2Bean(response,
						BaseModel.class);
				if (baseModel != null) {
					// "101" is treated as success: it opens `SmartSetActivity` and records
					// `isSetMM`. Any other code shows the server's message as a toast.
					if ("101".equals(baseModel.getCode())) {
						startActivity(new Intent(mContext,
								SmartSetActivity.class));
						isSetMM=true;

					} else {
						ToastUtil.showMessage(getActivity(),
								baseModel.getMsg());
					}
				}
			}
			break;
		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_scene:
			setSelect(0);
			break;

		case R.id.layout_video:
			setSelect(1);
			break;

		case R.id.smart_set:
			startActivity(new Intent(getContext(),MySmartHomeSetting.class));
			break;
		case R.id.layout_security:
			setSelect(2);
			break;
			// `regis_back` can only be clicked when visible, which is on page 1 with a non-empty
			// token, and it asks for logout confirmation first.
			case R.id.regis_back:
				popLogoutDialog();
				break;
		}
	}

/**
 * Reads the Wi-Fi `NetworkInfo` from the system `ConnectivityManager`; it is static and needs only
 * a `Context`.
 */
public static boolean isWifiConnected(Context context) {
	ConnectivityManager mConnectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	return mConnectivityManager
			.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
}
	/**
	 * Example: position 1 with token "abc" shows `regis_back`; position 1 with a null or empty
	 * token leaves its visibility as it was, which is GONE when coming from page 0 or 2; positions
	 * 0 and 2 always hide it.
	 */
	private void setSelect(int position) {
		if (position==1) {
			if (accessToken!=null&&!accessToken.equals("")){
				regisBack.setVisibility(View.VISIBLE);
			}
		}else {
			regisBack.setVisibility(View.GONE);
		}
		// 更新选项样式并切换页面
		setTab(position);
		viewPager.setCurrentItem(position);

	}

	/**
	 * First resets all three tabs to the normal drawable with white text, then highlights only the
	 * chosen one with the pressed drawable and orange text. An index outside 0 to 2 leaves every
	 * tab in the normal style.
	 */
	private void setTab(int index) {

		ivScene.setBackground(getResources().getDrawable(R.drawable.scene_n));
		ivVideo.setBackground(getResources().getDrawable(R.drawable.video_n));
		ivSecurity.setBackground(getResources().getDrawable(R.drawable.security_n));
		tvScene.setTextColor(getResources().getColor(R.color.white));
		tvVideo.setTextColor(getResources().getColor(R.color.white));
		tvSecurity.setTextColor(getResources().getColor(R.color.white));
		switch (index) {
		case 0:
			ivScene.setBackground(getResources().getDrawable(R.drawable.scene_p));
			tvScene.setTextColor(getResources().getColor(R.color.orange));
			break;
		case 1:
			ivVideo.setBackground(getResources().getDrawable(R.drawable.video_p));
			tvVideo.setTextColor(getResources().getColor(R.color.orange));
			break;
		case 2:
			ivSecurity.setBackground(getResources().getDrawable(R.drawable.security_p));
			tvSecurity.setTextColor(getResources().getColor(R.color.orange));
			break;
		}
	}
	/**
	 * 异步登出任务类
	 */
	private class LogoutTask extends AsyncTask<Void, Void, Void> {
		/**
		 * 等待对话框
		 */
		private Dialog mWaitDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog cannot be cancelled, so it blocks input until `onPostExecute`
			// dismisses it after the logout call returns.
			mWaitDialog = new WaitDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread, so the SDK logout does not block the UI thread.
			App.getOpenSDK().logout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}
		}

	}	

    private void popLogoutDialog()
    {
    	// A new `LogoutTask` is created on each confirm because an AsyncTask instance can be
    	// executed only once. The cancel listener adds nothing to the dialog's default dismissal.
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
    	builder.setTitle(R.string.exit);
    	builder.setMessage(R.string.exit_tip);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				new LogoutTask().execute();
				
			}
		});
        
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();    	    	        
    }
    
    /**
     * 添加设备回调方法
     * @param requestCode 请求码
     * @param resultCode 回调码
     * @param data 数据
     */
    public void AddDevices(int requestCode, int resultCode ,Intent data){
    	// Only the pair requestCode 100 and resultCode 101 reads the intent, so `data` must be
    	// non-null in that case.
    	if (resultCode==101&&requestCode==100){
			String devcode = data.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
			data.getIntExtra("com.videogo.EXTRA_CAMERA_NO", -1);
			data.getIntExtra("video_level", -1);

			if (TextUtils.isEmpty(devcode)) {
				return;
			}
		}
	}

	public void refresh(){
		
	}
}
