/*
 * Registers each page with MyActivityManager when it is created and removes it before the platform
 * teardown runs, so the manager's list holds only live pages of this type.
 */
package com.prirolix.elinker;

import android.app.Activity;
import android.os.Bundle;

import com.prirolix.elinker.base.MyActivityManager;

/**
 * 普通页面基类
 */
public class MBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
