/*
 * Exercises the shop tab, the web shop pages, orders, the cashier with WeChat Pay and the message
 * lists against the test server. Each web page is checked through its WebView shadow: the last
 * loaded URL, the bridge object fetched by its JavaScript name with js, and the last evaluated
 * script after payResult feeds a pay result back. Pay and upload calls are checked through the
 * requests the server recorded, and request(...).param reads a posted field. Server routes can be
 * replaced with blocking handlers to hold replies back until a screen is gone.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.base.db.dao.ShopsCartDao;
import com.prirolix.elinker.photoselect.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** The shop tab and pages, orders, the cashier and WeChat Pay, messages. */
public class ShopTest extends CommerceTestBase {

    /**
     * A pay payload whose data object carries the fields of a WeChat Pay request: appId,
     * partnerId, prepayId, nonceStr, timeStamp, packageValue and sign.
     */
    static final String PAY = "{\"data\":{\"appId\":\"wx1\",\"partnerId\":\"1900000109\",\"prepayId\":\"wx201\",\"nonceStr\":\"n\","
            + "\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}}";

    private static String url(Activity a) {
        return shadowOf(webView(a)).getLastLoadedUrl();
    }

    @Test
    public void shopTabAndPagesAnswerTheirBridge() {
        Start_Main main = home();
        main.findViewById(R.id.start_main_linearLayout2).performClick();
        idle();
        WebView tab = webView(findBusiness(main).getView());
        // The shop tab loads the index page for user 1001 with a t query value appended.
        assertTrue(shadowOf(tab).getLastLoadedUrl().startsWith("http://203.0.113.10:7072/#/app/index/1001?t="));
        Business_Fragment.JsInterFace tabJs = js(tab, "native");
        assertEquals("幸福家园1栋1单元101", tabJs.getUserInfo("HOUSING"));
        // A result of 0 makes the tab call back(true,0,1001) in its page.
        tabJs.pay(PAY);
        payResult(0);
        assertEquals("back(true,0,1001)", shadowOf(tab).getLastEvaluatedJavascript());
        // The call bridge starts a tel: intent for the number.
        tabJs.call("075512345678");
        assertEquals("tel:075512345678", nextStarted(main).getDataString());

        ShangQuanActivity sq = start(ShangQuanActivity.class, null);
        assertTrue(url(sq).startsWith("http://203.0.113.10:7072/#/app/index/1001?t="));
        ShangQuanActivity.JsInterFace sqJs = js(webView(sq), "native");
        sqJs.pay(PAY);
        // close finishes the page's activity.
        sqJs.close();
        assertTrue(sq.isFinishing());
        CommonH5Activity h5 = start(CommonH5Activity.class, new Intent(context(), CommonH5Activity.class).putExtra("BUND_URL", "http://shop.example/a"));
        ((CommonH5Activity.JsInterFace) js(webView(h5), "native")).pay(PAY);
        // Here the shopId extra is a String; Shop_Activity below reads an int, and each must get
        // its own type.
        NewShangQuanActivity nsq = start(NewShangQuanActivity.class, new Intent(context(), NewShangQuanActivity.class).putExtra("shopId", "21"));
        assertTrue(url(nsq).startsWith("http://203.0.113.20:7072/#/shop/21/1001?t="));

        Shop_Activity shop = start(Shop_Activity.class, new Intent(context(), Shop_Activity.class).putExtra("shopId", 21));
        // The shop URL carries the token, shop id and the stored phone.
        assertEquals("http://shop.example/onepointShop/dist/distView?token=TOKEN_PLACEHOLDER&shopid=21&phone=13800000001", url(shop));
        // This page's bridge is named "payorder", not "native".
        Shop_Activity.JsInterFace shopJs = js(webView(shop), "payorder");
        shopJs.pay("{\"address\":\"幸福家园1栋1单元101\",\"customName\":\"张三\",\"customPhone\":\"13800000001\",\"totalNum\":1,"
                + "\"totalVal\":12.5,\"product\":[{\"count\":1,\"prodId\":302,\"val\":12.5}]}", "SO900", "NEW", "");
        // Paying an order posts it with its order number inside the DATA field.
        assertTrue(request("/appPay/onePointWinXinPay.do").param("DATA").contains("\"ORDERNO\":\"SO900\""));
    }

    /** A link to another site goes to the system browser; one on the page's own host stays in the web view. */
    private void keepsOtherSitesOut(Activity a, WebView w) {
        while (nextStarted(a) != null) ;
        // A link on the page's own host, built from the current URL.
        String own = "http://" + Uri.parse(url(w)).getAuthority() + "/#/next";
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://other.example/page");
        Intent browser = nextStarted(a);
        // Action and data are compared as one string, or null when nothing started, so a failure
        // shows both.
        assertEquals(Intent.ACTION_VIEW + " http://other.example/page", browser == null ? null : browser.getAction() + " " + browser.getDataString());
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, own);
        // Loading a same-host link in the view makes it the last loaded URL.
        assertEquals(own, url(w));
        // A volume key is not consumed, so onKeyDown returns false.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    private static String url(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    @Test
    public void shopPagesSendOtherSitesToTheBrowserAndSkipPayCallsWithoutData() {
        Start_Main main = home();
        main.findViewById(R.id.start_main_linearLayout2).performClick();
        idle();
        WebView tab = webView(findBusiness(main).getView());
        while (nextStarted(main) != null) ;
        shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, "http://other.example/page");
        assertEquals("http://other.example/page", nextStarted(main).getDataString());
        ((Business_Fragment.JsInterFace) js(tab, "native")).pay("{}");

        CommonH5Activity h5 = start(CommonH5Activity.class, new Intent(context(), CommonH5Activity.class)
                .putExtra("BUND_URL", "http://203.0.113.2:7072/#/coupon/activelist/1001"));
        keepsOtherSitesOut(h5, webView(h5));
        ((CommonH5Activity.JsInterFace) js(webView(h5), "native")).pay("");
        ShangQuanActivity sq = start(ShangQuanActivity.class, null);
        keepsOtherSitesOut(sq, webView(sq));
        ((ShangQuanActivity.JsInterFace) js(webView(sq), "native")).pay("{\"code\":\"500\"}");
        NewShangQuanActivity nsq = start(NewShangQuanActivity.class, new Intent(context(), NewShangQuanActivity.class).putExtra("shopId", "21"));
        keepsOtherSitesOut(nsq, webView(nsq));
        ((NewShangQuanActivity.JsInterFace) js(webView(nsq), "native")).pay("{}");
        MyOrderActivity order = start(MyOrderActivity.class, null);
        keepsOtherSitesOut(order, webView(order));
        ((MyOrderActivity.JsInterFace) js(webView(order), "native")).pay("{}");
        Shop_Activity shop = start(Shop_Activity.class, new Intent(context(), Shop_Activity.class).putExtra("shopId", 21));
        keepsOtherSitesOut(shop, webView(shop));
    }

    /**
     * Returns the first Business_Fragment added; throws AssertionError if the tab was never shown.
     */
    private static Business_Fragment findBusiness(Start_Main main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Business_Fragment) return (Business_Fragment) f;
        }
        throw new AssertionError("no shop tab");
    }

    @Test
    public void myOrderUploadsPhotosAndOrderDetailsPays() throws Exception {
        Start_Main main = home();
        main.findViewById(R.id.start_main_linearLayout4).performClick();
        idle();
        main.findViewById(R.id.myorder).performClick();
        MyOrderActivity order = open(main, MyOrderActivity.class);
        WebView web = webView(order);
        // The order list opens on user 1001's list.
        assertEquals("http://203.0.113.10:7072/#/order/list/1001/0", shadowOf(web).getLastLoadedUrl());
        // Writes a 150 KiB file to Pictures so the photo selector has one image to list.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(photo)) {
            o.write(new byte[150 * 1024]);
        }
        MyOrderActivity.JsInterFace js = js(web, "native");
        // checkImg takes the callback name and starts the photo selector.
        js.checkImg("setImg");
        Intent pick = nextStarted(order);
        PhotoSelectorActivity selector = start(PhotoSelectorActivity.class, pick);
        ((ListView) selector.findViewById(R.id.lv_photo)).performItemClick(null, 0, 0);
        selector.findViewById(R.id.btn_ok).performClick();
        // The selector's result is handed back to the order screen as the answer to the picker
        // intent.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The upload ends by calling the named callback with an http URL.
        waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("setImg('http://"));

        // The first order from the server data seeds the details screen, and its order number must
        // reach the pay request.
        String seed = server.data("shop").getAsJsonArray("orders").get(0).toString();
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent(context(), OrderDetailsActivity.class).putExtra("json", seed));
        TextView pay = details.findViewById(R.id.distribution_iv);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        assertTrue(request("/appPay/onePointWinXinPay.do").param("DATA").contains("\"ORDERNO\":\"SO202405200001\""));
    }

    @Test
    public void shopOrderGoesThroughTheCashier() {
        loginAsResident();
        SaleDetailsActivity sale = start(SaleDetailsActivity.class, new Intent(context(), SaleDetailsActivity.class)
                .putExtra("SHOPID", 21).putExtra("IMG", "shop21.png").putExtra("NAME", "社区便利店").putExtra("REMARK", "满50元免配送费"));
        ListView prods = sale.findViewById(R.id.lv_prod);
        // Two products load from the server.
        waitUntil(() -> prods.getAdapter().getCount() == 2);
        // Adds the first product twice and the second once; each row view is built fresh from the
        // adapter.
        for (int row : new int[]{0, 0, 1}) prods.getAdapter().getView(row, null, prods).findViewById(R.id.prod_add).performClick();
        sale.findViewById(R.id.btn_settle).performClick();
        SaleDetailsConfirmOrderActivity confirm = open(sale, SaleDetailsConfirmOrderActivity.class);
        // The confirm screen shows the total of those three items.
        assertTrue(texts(confirm.findViewById(android.R.id.content)).contains("合计：￥132.30"));
        confirm.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        // The started intent is stored in a one-slot array because a lambda cannot assign a local.
        waitUntil(() -> (next[0] = nextStarted(confirm)) != null);
        PayActivity pay = start(PayActivity.class, next[0]);
        pay.findViewById(R.id.login_textView04).performClick();
        // The pay request carries the order number the confirm screen passed on.
        assertTrue(request("/appPay/onePointWinXinPay.do").param("DATA").contains(next[0].getStringExtra("ORDERNO")));
        // only the app's own WeChat Pay result counts, not a broadcast from outside the app
        context().sendBroadcast(new Intent(PayActivity.PAYWINXIN).putExtra("errCode", 0));
        idle();
        assertFalse(pay.isFinishing() || new ShopsCartDao(context()).getGoods(21).isEmpty());

        // The app's own success result shows the toast, finishes both screens and empties the
        // cart.
        payResult(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing() && confirm.isFinishing());
        assertTrue(new ShopsCartDao(context()).getGoods(21).isEmpty());
    }

    @Test
    public void cancelledBillPaymentReachesPayActivity() {
        loginAsResident();
        PayActivity pay = start(PayActivity.class, new Intent(context(), PayActivity.class)
                .putExtra("index", 0).putExtra("uuid", "WY202405001").putExtra("price", "120.50"));
        TextView countdown = pay.findViewById(R.id.id_cv_home_count_down);
        // The countdown starts at fifteen minutes; advancing the looper a minute leaves 14:00.
        assertEquals("15:00", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("14:00", countdown.getText().toString());
        pay.findViewById(R.id.login_textView04).performClick();
        // The price is posted unchanged as VAL.
        assertEquals("120.50", request("/appBillPay/eAppWinXinPay.do").param("VAL"));
        // -2 is the cancelled result: a toast, and the page stays open.
        payResult(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void messagesAndNoticesExpand() {
        loginAsResident();
        BusinessInfoActivity info = start(BusinessInfoActivity.class, null);
        ListView messages = list(info, 0);
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        // Expanding is kept in the adapter, so a freshly built view of row 0 shows 100 max lines.
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.business_info_item_lookdetail).performClick();
        TextView content = messages.getAdapter().getView(0, null, messages).findViewById(R.id.business_info_item_content);
        assertEquals(100, content.getMaxLines());

        ((android.view.ViewGroup) info.findViewById(R.id.tab_indicator)).getChildAt(1).performClick();
        // Tapping the second indicator moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) info.findViewById(R.id.viewpager)).getCurrentItem());
        ListView notices = list(info, 1);
        waitUntil(() -> notices.getAdapter().getCount() == 2);
        assertTrue(rows(notices).contains("关于5月25日小区停水的通知"));
    }

    private static ListView list(BusinessInfoActivity info, int tab) {
        // Finds the pager's fragment by the tag FragmentPagerAdapter gives it,
        // "android:switcher:<pager id>:<position>".
        return info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                .getView().findViewById(R.id.business_info_list);
    }

    @Test
    public void leavingMessagesBeforeTheirRepliesKeepsTheAppRunning() throws Exception {
        loginAsResident();
        CountDownLatch reply = new CountDownLatch(1);
        // Both lists block on the latch, so their replies stay pending until it is released.
        server.route("/api/mallOrders/messList", r -> {
            reply.await();
            return "{\"status\":0,\"data\":[]}";
        });
        server.route("/appcity/getNotice.do", r -> {
            reply.await();
            return "{\"code\":\"101\",\"data\":[]}";
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions left uncaught on any thread; the handler in place before is restored
        // in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            ActivityController<BusinessInfoActivity> c = Robolectric.buildActivity(BusinessInfoActivity.class).setup();
            idle();
            // Waits until both requests have reached the server.
            request("/api/mallOrders/messList");
            request("/appcity/getNotice.do");
            // The screen is destroyed before either reply arrives.
            c.pause().stop().destroy();
            reply.countDown();
            // After release, waits for the notice reply and then 200 ms for its callbacks to run;
            // none may have thrown.
            answered("/appcity/getNotice.do");
            Thread.sleep(200);
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
