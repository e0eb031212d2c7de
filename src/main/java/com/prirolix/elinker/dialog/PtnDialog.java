/*
 * Shows a tip in a dialog styled with MyDialog. setTipText sets the text, and the OK control calls
 * an optional OnSignListener. The dialog does not close itself on OK, so the listener has to close
 * it if needed.
 */
package com.prirolix.elinker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;

/**
 * 获得积分提示框
 */
public class PtnDialog extends Dialog {

	private TextView tvTip;
	private OnSignListener listener;

	public PtnDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_ptn);
		tvTip = (TextView) findViewById(R.id.ptn_tip);
		findViewById(R.id.ptn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, an OK tap does nothing.
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	public void setTipText(String text) {
		tvTip.setText(text);
	}

	public void setOnSignListener(OnSignListener listener) {
		this.listener = listener;
	}

	public interface OnSignListener {
		void onClick();
	}
}
