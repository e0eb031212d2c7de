/*
 * Base screen that registers each activity with MyActivityManager on creation and removes it on
 * destruction. It also adds small helpers for finding views, starting a screen by class and
 * closing.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prirolix.elinker.base.MyActivityManager;

/**
 * 页面基类
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removal comes before super.onDestroy, so the activity leaves the manager before the
		// framework tears it down.
		MyActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}

	/** 关闭页面（支付等回调用） */
	public void destroy() {
		finish();
	}
}
