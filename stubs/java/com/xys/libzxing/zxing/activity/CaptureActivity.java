// Stand-in for the libzxing QR scanner (com.xys.libzxing): 没有相机，手动输入二维码内容，确定后以 extra "result" 返回
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint("请输入二维码内容");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even an empty field returns RESULT_OK with an empty "result" string, while the
				// camera scanner returns only after it has decoded a code.
				Intent data = new Intent();
				data.putExtra("result", input.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(input);
		root.addView(ok);
		setContentView(root);
	}
}
