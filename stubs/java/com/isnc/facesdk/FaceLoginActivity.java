// Stand-in for the SuperID face sign-in SDK (com.isnc.facesdk): 刷脸页（没有相机），有手机号即返回 101 成功，否则 102
package com.isnc.facesdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

public class FaceLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(TextUtils.isEmpty(getIntent().getStringExtra("phone")) ? 102 : 101);
		finish();
	}
}
