/*
 * Turns each push message into a system notification that opens MyOrderActivity. The message body
 * is parsed as JSON and its "content" field becomes the notification text and the "summary" extra,
 * with the push title as title. The notification manager and builder are created on the first
 * message and reused for later ones on the same receiver instance.
 */
package com.prirolix.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.prirolix.elinker.MyOrderActivity;
import com.prirolix.elinker.R;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReciver extends MessageReceiver {
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;

	/**
	 * 消息接收
	 */
	@Override
	protected void onMessage(Context context, CPushMessage cPushMessage) {
		super.onMessage(context, cPushMessage);
		Log.e("onMessage: ", cPushMessage.getContent() + cPushMessage.getTitle());
		String content = cPushMessage.getContent();
		// A random id from 0 to 999 serves as both the notification id and the PendingIntent
		// request code, so most messages get their own notification; an id that repeats replaces
		// the earlier notification.
		int notificationId = new Random().nextInt(1000);
		String summary = null;
		try {
			JSONObject object = new JSONObject(content);
			// If the body is not JSON or lacks "content", summary stays null and the notification
			// shows no text.
			summary = object.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mNotificationManager == null || mBuilder == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(context);
		}
		// 设置启动的内容
		Intent intent = new Intent(context, MyOrderActivity.class);
		intent.putExtra("title", cPushMessage.getTitle());
		intent.putExtra("summary", summary);
		// 添加FLAG_ACTIVITY_NEW_TASK标记位
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT makes a pending intent with the same request code take the new
		// extras instead of keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Every field is set again on each message, so values left in the reused builder from an
		// earlier message are overwritten.
		mBuilder.setContentTitle(cPushMessage.getTitle()).setContentText(summary).setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE).setAutoCancel(true).setSmallIcon(R.drawable.logo);

		Notification notification = mBuilder.build();
		mNotificationManager.notify(notificationId, notification);
	}

	@Override
	protected void onNotification(Context context, String title, String summary,
			Map<String, String> extraMap) {
		super.onNotification(context, title, summary, extraMap);
	}
}
