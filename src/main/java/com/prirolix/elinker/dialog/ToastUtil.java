/*
 * Shows short toasts from any thread: on the main thread it shows the toast at once, and from
 * other threads it posts to a main-looper handler. A null context is ignored.
 */
package com.prirolix.elinker.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示（任何线程都可调用）
 */
public class ToastUtil {

	/**
	 * The handler is tied to the main looper, so posted toasts always run on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void showMessage(Context context, String msg) {
		showMessage1(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage1(final Context context, final String msg, final int duration) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			handler.post(show);
		}
	}
}
