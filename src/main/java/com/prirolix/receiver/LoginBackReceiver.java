/*
 * When this broadcast arrives it tells the user the account was signed in on another device, runs
 * Util.exit on a background thread, calls MyActivityManager.killAllActivity and opens
 * Login_Activity.
 */
package com.prirolix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prirolix.elinker.Login_Activity;
import com.prirolix.elinker.base.MyActivityManager;
import com.prirolix.util.Util;

public class LoginBackReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		Toast.makeText(context, "该账号已在其他设备登录，请重新登录！",
				Toast.LENGTH_SHORT).show();
		new Thread() {
			@Override
			public void run() {
				Util.exit(context);
			}
		}.start();
		MyActivityManager.killAllActivity();
		Intent loginIntent = new Intent(context, Login_Activity.class);
		// The receiver's context is not an activity, so starting an activity from it needs a new
		// task.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}
}
