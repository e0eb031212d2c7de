/*
 * A dialog showing a spinner above a message line, stacked vertically and centered with 20 dp
 * padding on every side; setMsg fills the text view built in the constructor, which starts empty.
 */
package com.prirolix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求中的等待框
 */
public class NetworkRequestDialog extends Dialog {

	private final TextView tvMsg;

	public NetworkRequestDialog(Context context, int theme) {
		super(context, theme);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		tvMsg = new TextView(context);
		// Top padding of half the outer padding separates the message from the spinner.
		tvMsg.setPadding(0, padding / 2, 0, 0);
		layout.addView(tvMsg);
		setContentView(layout);
	}

	public void setMsg(String msg) {
		tvMsg.setText(msg);
	}
}
