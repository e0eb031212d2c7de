/*
 * Robolectric tests of door access and intercom flows. Each test starts from a logged-in resident
 * on the main screen, set up in startApp. Helpers open the unlock key popup, open a row of the
 * personal page, and type a room number into the intercom screen. Assertions read the requests
 * recorded by the server, toasts, dialogs and saved prefs, and waitUntil keeps the main looper
 * running while network replies arrive on other threads.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.intelligoo.sdk.AutoOpenService;
import com.prirolix.chad4.AudioConverseActivity;
import com.prirolix.chad4.VideoConverseActivity;
import com.prirolix.elinker.dialog.PtnDialog;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.server.ReplacementServer;
import com.yzx.api.UCSService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 门禁与对讲：远程开门、蓝牙开门、户户通、呼叫顺序、开门记录 */
public class DoorsTest extends AppTestBase {

    private Start_Main main;

    @Before
    public void startApp() {
        // Prefs are written before the main Activity starts, so the screen comes up as a logged-in
        // resident.
        loginAsResident();
        main = startMain();
    }

    /** 开锁按钮：钥匙弹窗里的 W 类钥匙 */
    private GridView keys() {
        main.findViewById(R.id.lin_lock).performClick();
        GridView grid = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.unlock_gridview);
        // The grid starts without an adapter until the key list arrives, so the test waits for it
        // instead of reading it at once.
        waitUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    /** 我的页面的一行，返回它打开的页面 */
    private Intent fromMe(int row) {
        main.findViewById(R.id.start_main_image05).performClick();
        idle();
        main.findViewById(row).performClick();
        // Returns the Intent recorded for the last Activity the main screen started; the caller
        // then launches it itself.
        return nextStarted(main);
    }

    private void dial(HuhutongActivity huhu, String number, int button) {
        ((EditText) huhu.findViewById(R.id.edtNumber)).setText(number);
        huhu.findViewById(button).performClick();
    }

    @Test
    public void remoteUnlockOpensOnlineKeyAndAddsPoints() {
        // Seeds the stored points total at 10 so the addition can be checked: 10 plus the 5 points
        // awarded gives "15.0".
        PrefrenceUtils.saveUser("PTNADDUP", "10", context());
        GridView grid = keys();
        // The server data yields two keys; the test opens index 0, and index 1 is the offline key
        // used in offlineKeyIsNotOpened.
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PtnDialog);

        // The remote open request carries the lock MAC of the first key.
        assertEquals("A0:B1:C2:D3:E4:01", server.requests("/openDoorByAliyun.do").get(0).param("LOCKMAC"));
        assertEquals(USER_ID, server.requests("/addPoint.do").get(0).param("USERID"));
        assertTrue(ShadowToast.showedToast("开门成功"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得5积分"));
        assertEquals("15.0", PrefrenceUtils.getStringUser("PTNADDUP", context()));
    }

    @Test
    public void emptyPointsReplyIsIgnored() {
        PrefrenceUtils.saveUser("PTNADDUP", "10", context());
        // An empty body for the points call must leave the stored total untouched.
        server.route("/addPoint.do", req -> "");
        keys().performItemClick(null, 0, 0);
        waitUntil(() -> ShadowToast.showedToast("开门成功") && !server.requests("/addPoint.do").isEmpty());
        // Keeps the looper running for another second after the reply, so any late handling of the
        // empty reply would happen before the check.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("10", PrefrenceUtils.getStringUser("PTNADDUP", context()));
    }

    @Test
    public void offlineKeyIsNotOpened() {
        // Index 1 is the offline key; it only produces a toast and sends no open request.
        keys().performItemClick(null, 1, 1);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("设备不在线"));
        assertTrue(server.requests("/openDoorByAliyun.do").isEmpty());
    }

    @Test
    public void bluetoothDoorsOpenNearbyAndTakeWifi() {
        // Reports the device as nearby; the app then opens it without a click and asks the server
        // for the doors of the resident's community, block and cell.
        AutoOpenService.setNearby("BT20190001", -60);
        waitUntil(() -> ShadowToast.showedToast("蓝牙开门成功"));
        ReplacementServer.Req nearby = server.requests("/appcity/getBlueTooth").get(0);
        // Joins the three location params to compare them with the ids saved by loginAsResident.
        assertEquals("1/11/111", nearby.param("COMMUNITYID") + "/" + nearby.param("BLOCKID") + "/" + nearby.param("CELLID"));

        // Clears the toasts so the next wait matches only the open triggered from the list.
        ShadowToast.reset();
        BlueToothActivity doors = start(BlueToothActivity.class, null);
        ListView list = doors.findViewById(R.id.bt_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitUntil(() -> ShadowToast.showedToast("蓝牙开门成功"));

        // The wifi button is inside the row view, so a row is built through the adapter and its
        // button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_bt_wifi).performClick();
        BlueToothSetWIFIActivity wifi = start(BlueToothSetWIFIActivity.class, nextStarted(doors));
        // The device handed to the wifi screen keeps the type given in the server data.
        assertEquals(2, ReflectionHelpers.<com.intelligoo.sdk.LibDevModel>getField(wifi, "device").devType);
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("home-wifi");
        ((EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("12345678");
        wifi.findViewById(R.id.tv_set_wifi).performClick();
        waitUntil(() -> ShadowToast.showedToast("WIFI设置成功"));
    }

    @Test
    public void intercomCallsTheFirstOnlineOfTheRoom() {
        // Taps the intercom entry on the main screen and launches the Activity it started.
        main.findViewById(R.id.main_imageView02).performClick();
        HuhutongActivity huhu = start(HuhutongActivity.class, nextStarted(main));
        UCSService.setOnline("13800000002", true);
        // The resulting call intent names the room as block 1, unit 2, room 0201 and targets the
        // account set online just before.
        dial(huhu, "01020201", R.id.huhubohao);
        waitUntil(() -> shadowOf(huhu).peekNextStartedActivity() != null);

        Intent call = nextStarted(huhu);
        assertEquals(AudioConverseActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800000002", call.getStringExtra("userId"));
        assertEquals("1栋2单元0201室", call.getStringExtra("userName"));
        AudioConverseActivity screen = start(AudioConverseActivity.class, call);
        assertEquals("通话中", ((TextView) screen.findViewById(R.id.converse_state)).getText().toString());
        assertTrue(!ShadowToast.showedToast("用户不在线"));
    }

    @Test
    public void intercomReportsAnOfflineRoomAndRefusesWrongNumbers() {
        // With the callee offline, the video screen finishes itself, raises CALL_HUHU_COUNT to 1
        // and shows the offline toast.
        UCSService.setOnline("13800000002", false);
        HuhutongActivity huhu = start(HuhutongActivity.class, null);
        dial(huhu, "01020201", R.id.huhuvideo);
        waitUntil(() -> shadowOf(huhu).peekNextStartedActivity() != null);
        VideoConverseActivity screen = start(VideoConverseActivity.class, nextStarted(huhu));
        assertTrue(screen.isFinishing());
        assertEquals("1", PrefrenceUtils.getStringUser("CALL_HUHU_COUNT", context()));
        assertTrue(ShadowToast.showedToast("用户不在线"));

        // A seven-digit number is refused locally, since the format toast is checked at once
        // without waiting for a reply.
        dial(huhu, "0302010", R.id.huhubohao);
        assertEquals("呼叫格式有误", ShadowToast.getTextOfLatestToast());
        // CALLINFO holds the caller's own room, so dialling that same room is refused.
        PrefrenceUtils.saveUser("CALLINFO", "1010101", context());
        dial(huhu, "01010101", R.id.huhubohao);
        assertEquals("不能呼叫自己", ShadowToast.getTextOfLatestToast());
        // A room that is missing from the server data is reported only after a request, hence the
        // wait.
        dial(huhu, "09090909", R.id.huhubohao);
        waitUntil(() -> "该房号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callOrderIsReorderedAndUsedByTheIntercom() throws Exception {
        HujiaoActivity order = start(HujiaoActivity.class, fromMe(R.id.rel_layout32));
        RecyclerView list = order.findViewById(R.id.hujiao_recyclerview);
        // 列表在主线程上换入：主线程不运行时行数不变
        int shown = list.getAdapter().getItemCount();
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            assertEquals(shown, list.getAdapter().getItemCount());
        }
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Submitting an unchanged order is refused with a prompt to reorder first.
        order.findViewById(R.id.hujiao_commit).performClick();
        assertEquals("请修改呼叫顺序后再提交", ShadowToast.getTextOfLatestToast());

        // 拖动：列表所挂的 ItemTouchHelper 把第一行移到第二行
        ItemTouchHelper drag = (ItemTouchHelper) list.getItemDecorationAt(1);
        // onMove swaps rows 0 and 1 in the adapter without any touch events.
        ReflectionHelpers.<ItemTouchHelper.Callback>getField(drag, "mCallback")
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        order.findViewById(R.id.hujiao_commit).performClick();
        waitUntil(() -> ShadowToast.showedToast("修改呼叫顺序成功"));
        // The submitted order lists ids each preceded by a bar; after the swap, 1005 comes before
        // 1001.
        assertEquals("|1005|1001", server.requests("/editUnitCallOrder").get(0).param("CALLORDERSTR"));

        HuhutongActivity huhu = start(HuhutongActivity.class, null);
        dial(huhu, "01010101", R.id.huhubohao);
        waitUntil(() -> shadowOf(huhu).peekNextStartedActivity() != null);
        // The intercom then calls the first account in the new order for that room.
        assertEquals("13800000005", nextStarted(huhu).getStringExtra("userId"));
    }

    @Test
    public void doorRecordsListRemoteAndBluetoothOpenings() {
        // One remote open and one bluetooth open are made, so the record list holds one of each.
        keys().performItemClick(null, 0, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PtnDialog);
        AutoOpenService.setNearby("BT20190001", -60);
        BlueToothActivity doors = start(BlueToothActivity.class, null);
        ListView bt = doors.findViewById(R.id.bt_listview);
        waitUntil(() -> bt.getAdapter().getCount() == 1);
        bt.performItemClick(null, 0, 0);
        // Waits until the bluetooth open has been logged to the server before the records are
        // fetched.
        waitUntil(() -> server.requests("/appLog/addLog.do").size() == 1);

        OpenDoorRecordActivity records = start(OpenDoorRecordActivity.class, fromMe(R.id.openrecord));
        ListView list = records.findViewById(R.id.record_listview);
        waitUntil(() -> list.getAdapter() != null);
        // Both openings appear as rows, with door name and method on consecutive lines; row order
        // is not assumed, because the texts of both rows are joined before the check.
        assertEquals(2, list.getAdapter().getCount());
        String shown = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
        assertTrue(shown, shown.contains("1栋蓝牙门禁\n蓝牙开门") && shown.contains("1栋大门\n远程开门"));
    }
}
