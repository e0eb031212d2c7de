/*
 * Checks the widgets on the home tab itself: the notice marquee and list, the ad links, banner and
 * unlock popup, the horizontal new-product list, and the door QR scan. Each test starts from
 * home(), waits for the asynchronous loads to finish, and reads the sent parameters back from the
 * test server. QR codes go through scan(), which clicks the scan button and answers the capture
 * screen with a chosen result string. This lets the handling of scanned text be tested without a
 * camera.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.prirolix.common.Configs;
import com.prirolix.elinker.dialog.ZxingPaswDialog;
import com.prirolix.server.ReplacementServer;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The home tab's notices, ads, new products and door QR password. */
public class HomeTabTest extends HomeTestBase {

    @Test
    public void noticesShowInMarqueeAndList() {
        Start_Main main = home();
        TextView marquee = main.findViewById(R.id.tv_marquee);
        // The marquee shows the newest notice title once the getNotice reply is parsed.
        waitUntil(() -> "关于5月25日小区停水的通知".equals(marquee.getText().toString()));
        ReplacementServer.Req notices = server.requests("/appcity/getNotice.do").get(0);
        // The notice request is scoped to the block and cell of the logged-in resident.
        assertEquals("11/111", notices.param("BLOCKID") + "/" + notices.param("CELLID"));
        clickGrid(main, R.id.function_grid, 0);
        ListView list = open(main, NoticeList.class).findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).contains("端午节园区活动报名\n2024-05-18\n"));
    }

    @Test
    public void adsOpenTheirPagesAndThePopupShowsItsImage() throws Exception {
        Start_Main main = home();
        // The shangquan button reads the static Configs.AD_IMG_CLICK_URL, which is filled when ads
        // load, so the click must wait for it.
        waitUntil(() -> "http://shop.example/shop/activity/1".equals(Configs.AD_IMG_CLICK_URL));
        main.findViewById(R.id.main_shangquan).performClick();
        assertEquals("http://shop.example/shop/activity/1", started(main, CommonH5Activity.class).getStringExtra("BUND_URL"));

        Banner banner = main.findViewById(R.id.main_banner);
        waitUntil(() -> banner.getChildCount() > 0);
        // The first click on banner child 0 opens the page of ad 2.
        banner.getChildAt(0).performClick();
        assertEquals("http://shop.example/shop/activity/2", started(main, CommonH5Activity.class).getStringExtra("BUND_URL"));
        // Three seconds of main-looper time pass before the same child is clicked again, which
        // then opens the image pager at index 1 instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        banner.getChildAt(0).performClick();
        Intent pager = started(main, ImagePagerActivity.class);
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals("http://203.0.113.30:8080/images/banner_2.png", pager.getStringArrayListExtra("image_urls").get(1));

        main.findViewById(R.id.lin_lock).performClick();
        PopupWindow unlock = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The ad popup is kept in the unlock popup's private field adPopuWindow, so it is read by
        // reflection.
        Field f = unlock.getClass().getDeclaredField("adPopuWindow");
        f.setAccessible(true);
        PopupWindow ad = (PopupWindow) f.get(unlock);
        ImageView image = ad.getContentView().findViewById(R.id.linearLayout01);
        waitUntil(() -> image.getDrawable() != null);
        // The popup image must come from an ad request with COVERS set to C.
        assertTrue(server.requests("getAdByPosition.do").stream().anyMatch(r -> "C".equals(r.param("COVERS"))));
        image.performClick();
        // Clicking the image must dismiss the ad popup.
        assertFalse(ad.isShowing());
    }

    @Test
    public void newProductOpensItsShop() {
        Start_Main main = home();
        RecyclerView list = main.findViewById(R.id.id_recyclerview_horizontal);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter a = list.getAdapter();
        // A holder for position 1 is created and bound directly through the adapter, so its texts
        // and click can be checked without a layout pass.
        RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(1));
        a.bindViewHolder(row, 1);
        assertEquals("鲜牛奶\n￥12.50\n", texts(row.itemView));
        row.itemView.performClick();
        NewShangQuanActivity shop = open(main, NewShangQuanActivity.class);
        // The WebView sits two view levels below the container; the URL it loads carries shop 22
        // and product 1001.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://203.0.113.20:7072/#/shop/22/1001"));
    }

    @Test
    public void doorQrCodeShowsThePassword() throws Exception {
        Start_Main main = home();
        // 门口机向服务器取它的二维码
        String body = new String(new URL("http://cloud.example:8080/hxcloud/appcity/getLockQRCODE?LOCKMAC=A1B2C3D4E5F6")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The data.QRCODE field of that reply is what gets scanned, so the test follows whatever
        // code the server issues.
        scan(main, new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("QRCODE").getAsString());
        // Both the type and isShowing are checked, so an older dialog that is still the latest
        // cannot satisfy the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ZxingPaswDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开门密码\n123456", ((TextView) dialog.findViewById(R.id.tv_pasw_info)).getText().toString());
        // The scanQRCODE request must carry the lock MAC taken from the code and the resident's
        // unit id 1111.
        assertEquals("A1B2C3D4E5F6", server.requests("scanQRCODE").get(0).param("LOCKMAC"));
        assertEquals("1111", server.requests("scanQRCODE").get(0).param("UNITID"));
    }

    @Test
    public void foreignQrCodeIsRefused() {
        Start_Main main = home();
        // A URL that is not a door code must be refused with a toast before any scanQRCODE
        // request.
        scan(main, "http://example.com/item/1");
        assertEquals("请选择门禁设备的二维码进行扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("scanQRCODE").isEmpty());
    }

    /**
     * Answers the started CaptureActivity with the code in its result extra, as the capture screen
     * would, then idles so the result handler runs.
     */
    private void scan(Start_Main main, String code) {
        main.findViewById(R.id.mian_zxin).performClick();
        Intent capture = started(main, CaptureActivity.class);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", code));
        idle();
    }
}
