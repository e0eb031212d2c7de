/*
 * Shows a Spannable message in a dialog that its OK control closes. Callers set the text with
 * setInfo, then call updateUI, which shows the dialog if it is hidden and applies the text.
 */
package com.prirolix.elinker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;

/**
 * 扫码后显示开门密码
 */
public class ZxingPaswDialog extends Dialog {

	private Spannable info;
	private TextView tvInfo;

	public ZxingPaswDialog(Activity context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zxing_pasw);
		tvInfo = (TextView) findViewById(R.id.tv_pasw_info);
		findViewById(R.id.tv_pasw_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setInfo(Spannable info) {
		this.info = info;
	}

	/** 显示最近一次设置的内容 */
	public void updateUI() {
		if (!isShowing()) {
			// show() must come first: tvInfo is found in onCreate, which runs on the first show,
			// so it is null until then.
			show();
		}
		tvInfo.setText(info);
	}
}
