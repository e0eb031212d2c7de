// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): 收到的广播（extras "title"、"content"）交给 onMessage
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast goes to `onMessage` here; the real SDK also delivers notifications
		// through `onNotification`.
		onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
	}

	protected void onMessage(Context context, CPushMessage message) {
	}

	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
	}
}
