package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class AddXiaoOu extends Activity{



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_xiaoou);
		findViewById(R.id.add_device).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddXiaoOu.this, CaptureActivity.class), 0x05);
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so a cancelled scan comes back here and nothing is
		// done.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scancode = bundle.getString("result");
			Log.d("TAg", "小欧 scancode =" + scancode);
			if (scancode.startsWith("http://")) {
				Toast.makeText(App.getContext(), "请扫描摄像头二维码", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("TAg", "小欧 deviceID =" + scancode);
				Intent intent = new Intent(this, VoiceNoticeXiaoOu.class);
				intent.putExtra("deviceID", scancode);
				startActivity(intent);
			}
		}
	}
}
