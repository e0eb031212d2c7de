package com.prirolix.elinker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.prirolix.elinker.wxapi.WXPayEntryActivity;
import com.prirolix.util.RequsetUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;

/** Steps the shop, wallet and parking tests share. */
public abstract class CommerceTestBase extends HomeTestBase {

    /** Hands WXPayEntryActivity a payment response the way WeChat does. */
    protected void payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent i = new Intent(context(), WXPayEntryActivity.class).putExtras(b);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        i.putExtra("_mmessage_sdkVersion", sdk);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_content", "weixin://pay");
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a("weixin://pay", sdk, "com.tencent.mm"));
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, i).setup();
        idle();
    }

    /** Waits, without running the main looper, until the reply to path has been handled on the app's OkHttp thread. */
    protected void answered(String path) throws Exception {
        java.lang.reflect.Field f = RequsetUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (server.requests(path).isEmpty() || calls.runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    protected static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    protected static WebView webView(Activity a) {
        return webView(a.getWindow().getDecorView());
    }

    /** The object that the page reaches under the given name. */
    @SuppressWarnings("unchecked")
    protected static <T> T js(WebView w, String name) {
        return (T) shadowOf(w).getJavascriptInterface(name);
    }

    protected PopupWindow popup(Activity a) {
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    /** The last request of the app to a path, once it has arrived. */
    protected com.prirolix.server.ReplacementServer.Req request(String path) {
        waitUntil(() -> !server.requests(path).isEmpty());
        return server.requests(path).get(server.requests(path).size() - 1);
    }
}
