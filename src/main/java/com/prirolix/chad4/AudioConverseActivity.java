/*
 * Call screen that first dials the userId from the intent. When a dial fails, it moves through the
 * stored PHONE_ARRAY numbers, using the CALL_HUHU_COUNT preference as its position. A successful
 * dial shows the in-call state and broadcasts huhutong with returnMsg 200. Running past the last
 * number broadcasts 404 and closes the screen.
 */
package com.prirolix.chad4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.prirolix.util.PrefrenceUtils;
import com.yzx.api.UCSService;

/**
 * 户户通语音通话：按呼叫顺序依次呼叫，结果以 "huhutong" 广播告知
 */
public class AudioConverseActivity extends Activity {

	private TextView tvState;
	private String[] phones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_converse);
		((TextView) findViewById(R.id.converse_title)).setText(getCallTitle());
		((TextView) findViewById(R.id.converse_name)).setText(getIntent().getStringExtra("userName"));
		tvState = (TextView) findViewById(R.id.converse_state);
		findViewById(R.id.converse_hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// PHONE_ARRAY is one string joined with |. split takes a regex, which is why the bar is
		// escaped. For example, "a|b|c" gives three numbers.
		phones = PrefrenceUtils.getStringUser("PHONE_ARRAY", this).split("\\|");
		call(getIntent().getStringExtra("userId"));
	}

	protected String getCallTitle() {
		return "语音通话";
	}

	/** 对方不在线时呼叫下一个号码，全部不在线则结束 */
	private void call(String number) {
		if (UCSService.dial(number)) {
			tvState.setText("通话中");
			sendBroadcast(new Intent("huhutong").putExtra("returnMsg", 200));
			return;
		}
		// The saved index is advanced and stored before dialing. A non-numeric stored value throws
		// NumberFormatException. For example, a count of 0 with three phones gives next 1, so
		// phones[1] is dialed.
		int next = Integer.parseInt(PrefrenceUtils.getStringUser("CALL_HUHU_COUNT", this)) + 1;
		// With three phones and a count of 2, next is 3, so 404 is sent and the screen finishes.
		// The recursion depth is bounded by the length of the list.
		if (next < phones.length) {
			PrefrenceUtils.saveUser("CALL_HUHU_COUNT", next + "", this);
			call(phones[next]);
		} else {
			sendBroadcast(new Intent("huhutong").putExtra("returnMsg", 404));
			finish();
		}
	}
}
