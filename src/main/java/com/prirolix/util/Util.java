/*
 * Gathers static helpers for dialogs, strings, WebView links, logout, contacts and screen density.
 * The only shared state is one progress dialog held in a static field. showLoadDialog replaces
 * that dialog and dismissLoadDialog clears it, and both pass their work through runOnMain so any
 * thread may call them. The other helpers act on prefs through PrefrenceUtils, the contacts
 * provider, a WebView or display metrics.
 */
package com.prirolix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * 常用工具
 */
public class Util {

	/**
	 * Bound to the main looper, so posted runnables execute on the UI thread whatever thread
	 * posted them.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds at most one dialog and is only read or written inside runnables that run on the main
	 * thread.
	 */
	private static ProgressDialog loadDialog;

	/** 显示加载框（全局只有一个） */
	public static void showLoadDialog(final Context context, final String msg) {
		// The call does nothing for a null context or for an Activity that is already finishing.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// A dialog still showing is dismissed first, so repeated calls leave one dialog on
				// screen instead of stacking them.
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				loadDialog = new ProgressDialog(context);
				loadDialog.setMessage(msg);
				loadDialog.setCancelable(true);
				loadDialog.show();
			}
		});
	}

	public static void dismissLoadDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Any exception from dismiss is printed and swallowed, and the field is reset to
				// null in both cases so the next show starts fresh.
				if (loadDialog != null) {
					try {
						loadDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadDialog = null;
				}
			}
		});
	}

	private static void runOnMain(Runnable r) {
		// Runs inline when already on the main thread, so a show followed by a dismiss from the UI
		// thread takes effect in call order; otherwise the work is queued on the main handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty: "  " gives true and " a " gives false.
		return str == null || str.trim().length() == 0;
	}

	/** 网页里的链接：与当前页同一主机的在本页打开，其它网站交给系统浏览器 */
	public static boolean loadInApp(WebView view, String url) {
		// Compares the host of the requested URL with the host of the page currently loaded; a
		// link to a different host goes out as an ACTION_VIEW intent. The method always returns
		// true, telling the WebView that the URL was handled here.
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
			view.loadUrl(url);
		} else {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return true;
	}

	/** 退出登录：清空用户信息 */
	public static void exit(Context context) {
		// Clears all stored user prefs, then writes state "0" back after the clear.
		PrefrenceUtils.clear(context);
		PrefrenceUtils.saveUser("state", "0", context);
	}

	/** 把物业服务电话存入通讯录 */
	public static void insertConstacts(Context context, String phone) throws Exception {
		// Three inserts go in one batch: a raw contact with no account, then a name row and a work
		// phone row. Both rows point to the raw contact through back-reference index 0, the
		// position of the first operation.
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "物业服务").build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
		// applyBatch throws on failure and the exception propagates, so the number is saved under
		// SERVICEPHONE_OLD only after the contact has been written.
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		PrefrenceUtils.saveUser("SERVICEPHONE_OLD", phone, context);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5, where a plain cast would give 4.
		return (int) (dpValue * scale + 0.5f);
	}
}
