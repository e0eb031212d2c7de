/*
 * Drives the smart-home screens under Robolectric, with StandInState holding the hub, camera and
 * push data that the screens read and change. Each test clicks real views and then takes the
 * intent the screen started. The `next` and `clickThrough` helpers launch that activity with the
 * same intent, so a flow runs one screen at a time, for example grid, then add page, then guide,
 * then provisioning. Time moves only when `settle` idles the main looper, which is what lets
 * delayed posts such as provisioning waits and timeouts fire. Results are checked through toasts,
 * dialogs, visible texts and a few private fields read by reflection.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioRecord;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.orvibo.homemate.ap.ApScanAndConnect;
import com.orvibo.homemate.data.StandInState;
import com.orvibo.homemate.model.push.InfoPushMsg;
import com.prirolix.elinker.fragment.SmartHomeGlobalFragment;
import com.prirolix.elinker.fragment.SmartHomeIRFragment;
import com.prirolix.elinker.view.ArcView;
import com.prirolix.elinker.view.CoArcView;
import com.prirolix.elinker.wisdomhome.AddNewDevice;
import com.prirolix.elinker.wisdomhome.Co_Wifi_Notice;
import com.prirolix.elinker.wisdomhome.FormalinNetNotice;
import com.prirolix.elinker.wisdomhome.MyFamilyActivity;
import com.prirolix.elinker.wisdomhome.VedioOrientationSetting;
import com.prirolix.elinker.wisdomhome.VedioQualitySetting;
import com.prirolix.elinker.wisdomhome.XiaoOuVideoActivity;
import com.prirolix.util.PrefrenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** 智能家居页：主机云和摄像头云是 stubs 里的替身 */
public class SmartHomeTest extends AppTestBase {

    /**
     * StandInState is static, so it is reset before each test; a flag such as `bindFails`, set in
     * one test, would otherwise carry into every later one.
     */
    @Before
    public void resetHub() {
        StandInState.reset();
        loginAsResident();
    }

    private void settle(int ms) {
        // `idleFor` moves the looper clock forward by `ms` and runs every task due by then,
        // including `postDelayed` ones. A plain idle would leave future-dated tasks pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 从首页底栏进入智能家居，等设备格子出来 */
    private Start_Main openSmartHome() {
        Start_Main main = startMain();
        main.findViewById(R.id.start_main_linearLayout3).performClick();
        // 300 ms gives the device fetch time to fill `gl_container` before callers read the grid.
        settle(300);
        return main;
    }

    /** 启动 from 最近启动的界面 */
    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        // Each `nextStarted` call takes one started intent, so it returns null once none is left.
        // The class is then loaded by name and started with that same intent so its extras arrive.
        // If nothing was started, this throws a NullPointerException.
        Intent i = nextStarted(from);
        return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }

    private Activity clickThrough(Activity from, int id) throws Exception {
        // The 100 ms settle lets click handlers that post work start their activity before `next`
        // looks for it.
        from.findViewById(id).performClick();
        settle(100);
        return next(from);
    }

    private Activity itemThrough(Activity from, int listId, int position) throws Exception {
        AdapterView<?> list = from.findViewById(listId);
        // The view argument is null and the id is 0, which is enough for item listeners that only
        // read the position.
        list.performItemClick(null, position, 0);
        settle(100);
        return next(from);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void confirmDialog() {
        // Throws a NullPointerException when no dialog has been shown, since
        // `getLatestAlertDialog` then gives null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    private void assertToast(String text) {
        // The toast text is also the failure message, so a failed check names the toast that was
        // missing.
        assertTrue(text, ShadowToast.showedToast(text));
    }

    private String className(Intent i) {
        // The short class name may still carry a package part. For example,
        // ".wisdomhome.FormalinActivity" loses everything up to its last dot through the greedy
        // regex, leaving "FormalinActivity".
        return i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void devicesOpenByTypeAndInviteSwitchesFamily() {
        Start_Main main = openSmartHome();
        GridView grid = main.findViewById(R.id.gl_container);
        // The resident's hub starts with four devices; positions 1 to 3 are the camera, the
        // formaldehyde monitor and the CO detector, each opening its own screen.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(texts(grid).contains("甲醛监测仪"));
        grid.performItemClick(null, 1, 0);
        assertEquals("XiaoOuVideoActivity", className(nextStarted(main)));
        grid.performItemClick(null, 2, 0);
        Intent hcho = nextStarted(main);
        assertEquals("FormalinActivity", className(hcho));
        // The monitor screen gets the family id and a UID extra; this is the same value that
        // hubAndFamily finds as the hub's MAC address.
        assertEquals("f01", hcho.getStringExtra("familyID"));
        assertEquals("5cdad4000001", hcho.getStringExtra("UID"));
        grid.performItemClick(null, 3, 0);
        assertEquals("Co_Activity", className(nextStarted(main)));

        // An invite push raises a confirm dialog. Accepting it switches the home to the inviting
        // family, so the same GridView is refilled in place with that family's single hub.
        StandInState.pushFamilyInvite();
        settle(100);
        confirmDialog();
        settle(300);
        assertToast("已接受家庭邀请");
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(texts(grid).contains("亲友主机"));
        assertEquals("家庭成员", texts(start(MyFamilyActivity.class, null).findViewById(R.id.my_status)).trim());
        // A second invite is turned down with the negative button; only the toast is checked.
        StandInState.pushFamilyInvite();
        settle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertToast("已拒绝家庭邀请");
    }

    @Test
    public void scanAndAddHubCameraAndSensor() throws Exception {
        Start_Main main = openSmartHome();
        // 格子页扫码：CO 码进 CO 引导
        main.findViewById(R.id.add_device).performClick();
        // This takes the scanner request so that `receiveResult` can answer it as if a code had
        // been scanned.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Scanned codes are URLs with an id parameter. Id 66 leads to the CO guide here, and id 65
        // to the formaldehyde guide below.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/d?id=66"));
        settle(100);
        assertEquals("Co_DetectorNotice", className(nextStarted(main)));

        Activity add = clickThrough(main, R.id.rl_plus);
        // 添加页扫码：甲醛码进甲醛引导
        add.findViewById(R.id.saomiao).performClick();
        scan = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/d?id=65"));
        assertEquals("FormalinNotice", className(nextStarted(add)));
        // 主机：引导页 -> 搜到两台，第二台未绑定，绑定之
        Activity hubs = clickThrough(itemThrough(add, R.id.add_lv, 0), R.id.next);
        settle(100);
        assertEquals(2, ((AdapterView<?>) hubs.findViewById(R.id.ll)).getAdapter().getCount());
        ((AdapterView<?>) hubs.findViewById(R.id.ll)).performItemClick(null, 1, 0);
        settle(300);
        assertFalse(ShadowToast.showedToast("当前主机已经绑定"));
        assertToast("当前主机已绑定成功");

        // 摄像机：扫机身码后按语音提示联网并绑定
        Activity camera = itemThrough(add, R.id.add_lv, 3);
        // Position 3 is the camera. Its scan answer is the body code, which the voice-guide screen
        // then shows; that screen's next button binds the camera.
        camera.findViewById(R.id.add_device).performClick();
        scan = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "DA0000000002"));
        Activity voice = next(camera);
        assertTrue(texts(voice.getWindow().getDecorView()).contains("DA0000000002"));
        voice.findViewById(R.id.next).performClick();
        settle(100);
        assertToast("摄像机添加成功");

        // 甲醛监测仪：经热点配网，绑定成功
        Activity connect = provision(itemThrough(add, R.id.add_lv, 1));
        assertEquals("设备连接成功", texts(connect.findViewById(R.id.connect_desc)).trim());
    }

    @Test
    public void sensorSetupFailsWhenBindingNeverFinishes() throws Exception {
        Start_Main main = openSmartHome();
        // With `bindFails` set, binding never completes. After provision's 11 s the screen still
        // says it is connecting, and it shows failure only once 60 s more of looper time have
        // passed, 71 s after confirming.
        StandInState.bindFails = true;
        Activity add = clickThrough(main, R.id.rl_plus);
        Activity connect = provision(itemThrough(add, R.id.add_lv, 2));
        assertEquals("设备正在连接，请稍候…", texts(connect.findViewById(R.id.connect_desc)).trim());
        settle(60000);
        assertEquals("设备连接失败", texts(connect.findViewById(R.id.connect_desc)).trim());
    }

    /** 手机在家里的 WiFi 上，从传感器引导页配网，返回结果页（已过配网后 10 秒的等待） */
    private Activity provision(Activity guide) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWifi");
        // With the phone on an ordinary network, the notice screen shows `rl_hide` and only the
        // password is typed. The hotspot case is in sensorSetupFromDeviceHotspotSendsTypedNetwork.
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Activity notice = clickThrough(guide, R.id.next);
        settle(100);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.rl_hide).getVisibility());
        type(notice, R.id.device_psw, "wifi-pass");
        Activity connect = clickThrough(notice, R.id.device_name_confirm);
        // 11000 ms passes the wait after confirming with 1 s to spare, so callers see the final
        // connect text.
        settle(11000);
        return connect;
    }

    @Test
    public void cameraLiveViewControlsAndSettings() throws Exception {
        Start_Main main = openSmartHome();
        ((GridView) main.findViewById(R.id.gl_container)).performItemClick(null, 1, 0);
        Activity video = next(main);
        settle(100);
        assertToast("视频开启成功，正在接收视频数据");
        assertEquals(View.GONE, video.findViewById(R.id.pb).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_control).getVisibility());
        // The order matters: talk is clicked twice (open, then close) and record twice (start,
        // then stop), which is why the toasts below expect both halves. No toast is checked for
        // `btn_up`.
        int[] clicks = {R.id.start_or_stop_audio_btn, R.id.start_or_stop_talk_btn, R.id.start_or_stop_talk_btn,
                R.id.btn_up, R.id.record_mp4_btn, R.id.record_mp4_btn, R.id.screenshot_btn};
        for (int id : clicks) {
            video.findViewById(id).performClick();
            settle(100);
        }
        for (String t : new String[]{"开启音频成功", "开启对讲成功", "关闭对讲成功", "开始录像", "录像结束"}) assertToast(t);
        // The screenshot toast ends with the saved file's name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("DanaleShot.png"));
        video.findViewById(R.id.full_screen).performClick();
        assertEquals("XiaoOuVideoFullActivity", className(nextStarted(video)));

        Activity setting = clickThrough(video, R.id.smart_set);
        Activity turn = clickThrough(setting, R.id.turn_image_container);
        turn.findViewById(R.id.shuiping).performClick();
        settle(100);
        assertToast("设置画面翻转成功");
        // A successful flip closes the flip screen by itself.
        assertTrue(turn.isFinishing());
        Activity quality = clickThrough(setting, R.id.vedio_quality_container);
        quality.findViewById(R.id.vedio_quailty_confirm).performClick();
        // Confirming an empty field only gives a prompt; the value "60" typed next is accepted.
        assertToast("请输入视频质量");
        type(quality, R.id.vedio_quality, "60");
        quality.findViewById(R.id.vedio_quailty_confirm).performClick();
        settle(100);
        assertToast("设置视频质量成功");

        // 对讲中点返回：对讲结束，录音释放
        video.findViewById(R.id.start_or_stop_talk_btn).performClick();
        settle(100);
        video.findViewById(R.id.btn_back).performClick();
        settle(100);
        // Leaving mid-talk must clear the private `isTalkOpened` and release `audioRecord`, which
        // reads as `STATE_UNINITIALIZED` once released.
        assertFalse(ReflectionHelpers.<Boolean>getField(video, "isTalkOpened"));
        assertEquals(AudioRecord.STATE_UNINITIALIZED, ReflectionHelpers.<AudioRecord>getField(video, "audioRecord").getState());
    }

    @Test
    public void cameraNotInCameraCloudTellsInsteadOfCrashing() {
        openSmartHome();
        // The state was reset, so this camera was never added. The same intent is reused with
        // `setClass` for each screen.
        Intent camera = new Intent().putExtra("device", StandInState.device("DA0000000002"));
        Activity video = start(XiaoOuVideoActivity.class, camera.setClass(context(), XiaoOuVideoActivity.class));
        settle(100);
        // These clicks carry no assertion; the test fails only if one of them throws.
        for (int id : new int[]{R.id.start_or_stop_audio_btn, R.id.start_or_stop_talk_btn, R.id.record_mp4_btn}) {
            video.findViewById(id).performClick();
        }
        Activity quality = start(VedioQualitySetting.class, camera.setClass(context(), VedioQualitySetting.class));
        settle(100);
        type(quality, R.id.vedio_quality, "60");
        quality.findViewById(R.id.vedio_quailty_confirm).performClick();
        assertToast("设置视频质量失败");
        Activity turn = start(VedioOrientationSetting.class, camera.setClass(context(), VedioOrientationSetting.class));
        settle(100);
        turn.findViewById(R.id.shuiping).performClick();
        assertToast("设置画面翻转失败");
    }

    @Test
    public void otherPushesAndUnknownCodesAreLeftAlone() throws Exception {
        Start_Main main = openSmartHome();
        // A push that is not a family invite goes straight to the registered listener and must
        // raise no dialog.
        StandInState.pushListener.onInfoPush(new InfoPushMsg("系统通知"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        main.findViewById(R.id.add_device).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/d?id=abc"));
        // An unknown id gives a toast and restarts the scanner exactly once; the null check below
        // proves nothing else was started.
        assertToast("未识别该设备");
        assertEquals("CaptureActivity", className(nextStarted(main)));
        assertEquals(null, nextStarted(main));
        Activity add = start(AddNewDevice.class, null);
        add.findViewById(R.id.saomiao).performClick();
        scan = shadowOf(add).getNextStartedActivityForResult();
        // On the add page an unknown id also just reopens the scanner, with no toast checked.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/d?id=x1"));
        assertEquals("CaptureActivity", className(nextStarted(add)));
        assertEquals(null, nextStarted(add));
    }

    @Test
    public void sensorSetupFromDeviceHotspotSendsTypedNetwork() throws Exception {
        openSmartHome();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Sensor_AP");
        // With the phone on the sensor's hotspot, each notice screen asks for the home network
        // name as well as the password.
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        for (Class<? extends Activity> screen : Arrays.asList(Co_Wifi_Notice.class, FormalinNetNotice.class)) {
            Activity notice = start(screen, null);
            settle(100);
            // 设备扫描到的是家里的 WiFi
            ReflectionHelpers.setStaticField(ApScanAndConnect.class, "nearSsid", "HomeWifi");
            type(notice, R.id.wifi_name, "HomeWifi");
            type(notice, R.id.device_psw, "wifi-pass");
            Activity connect = clickThrough(notice, R.id.device_name_confirm);
            settle(11000);
            assertEquals("设备连接成功", texts(connect.findViewById(R.id.connect_desc)).trim());
        }
    }

    @Test
    public void myHouseAreasShowOnStateAndLeaveNoReceiver() {
        PrefrenceUtils.saveUser("INDOORUNITID", "501", context());
        // `setup()` runs create, start, resume and visible, so both fragments have views before
        // their grids are looked up.
        ActivityController<SmartHomeControlActivity> house = Robolectric.buildActivity(SmartHomeControlActivity.class).setup();
        GridView areas = null, remotes = null;
        SwipeRefreshLayout pull = null;
        // Both fragments use the list id `message_listView1`; `instanceof` tells the area page,
        // which also has the pull-to-refresh, from the IR remotes page.
        for (Fragment f : house.get().getSupportFragmentManager().getFragments()) {
            GridView g = f.getView().findViewById(R.id.message_listView1);
            if (f instanceof SmartHomeGlobalFragment) {
                areas = g;
                pull = f.getView().findViewById(R.id.refresh_security);
            }
            if (f instanceof SmartHomeIRFragment) remotes = g;
        }
        // The lambdas need effectively final copies, because `areas` and `remotes` are reassigned
        // inside the loop.
        GridView a = areas, r = remotes;
        waitUntil(() -> a.getAdapter().getCount() == 2 && r.getAdapter().getCount() == 2);
        // 客厅有灯开着
        View room = a.getAdapter().getView(0, null, a);
        // `getCreatedFromResId` tells which drawable resource the item background came from.
        assertEquals(R.drawable.keting_choose, shadowOf(room.findViewById(R.id.image).getBackground()).getCreatedFromResId());

        // 换成没有数据的室内机后刷新：遥控格子跟着清空
        PrefrenceUtils.saveUser("INDOORUNITID", "999", context());
        // Pausing and resuming makes the page reload with the new unit id.
        house.pause().resume();
        waitUntil(() -> a.getAdapter().getCount() == 0 && r.getAdapter().getCount() == 0);
        // Idling runs pending main-thread work, so that the GridView itself, and not just its
        // adapter, reports zero items.
        idle();
        assertEquals(0, r.getCount());

        // 下拉刷新后离开
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        house.pause().stop().destroy();
        // 2.5 s lets work started by that refresh run after destroy; no receiver for the state
        // broadcast may remain registered.
        settle(2500);
        assertTrue(shadowOf(house.get().getApplication()).getReceiversForIntent(new Intent(SmartHomeGlobalFragment.SMARTHOMEGLOBALFRAGMENT_STATE)).isEmpty());
    }

    @Test
    public void sensorReadingsHistoryAndSettings() throws Exception {
        Start_Main main = openSmartHome();
        GridView grid = main.findViewById(R.id.gl_container);
        grid.performItemClick(null, 2, 0);
        Activity hcho = next(main);
        settle(100);
        // The arc's colour, set from the reading, must equal the top bar's background colour.
        int color = ((ArcView) hcho.findViewById(R.id.formalin_view)).getColor();
        assertEquals(color, ((ColorDrawable) hcho.findViewById(R.id.re_top).getBackground()).getColor());
        assertTrue(texts(clickThrough(hcho, R.id.message_record).getWindow().getDecorView()).contains("甲醛浓度0.08mg/m³，正常"));

        Activity setting = clickThrough(hcho, R.id.setting);
        String shown = texts(setting.getWindow().getDecorView());
        assertTrue(shown, shown.contains("健康") && shown.contains("40%") && shown.contains("设备蜂鸣器关"));
        Activity name = clickThrough(setting, R.id.device_name_container);
        type(name, R.id.device_name, "客厅甲醛");
        name.findViewById(R.id.device_name_confirm).performClick();
        settle(100);
        // Robolectric does not pass results between activities started this way, so the rename
        // result is handed to settings by hand.
        shadowOf(setting).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(texts(setting.findViewById(R.id.device_name)).contains("客厅甲醛"));
        clickThrough(setting, R.id.turn_image_container).findViewById(R.id.work_button).performClick();
        SeekBar light = clickThrough(setting, R.id.move_zhen_container).findViewById(R.id.light_formalin);
        light.setProgress(90);
        // `setProgress` does not call `onStopTrackingTouch`, which is where the new level is sent,
        // so the test calls it directly.
        shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
        settle(100);
        // The buzzer toggle asks first; once the buzzer is on, a second tap offers to turn it off,
        // and that dialog is dismissed so the buzzer stays on.
        setting.findViewById(R.id.image_zhen_container).performClick();
        confirmDialog();
        assertToast("设备蜂鸣器开启成功");
        setting.findViewById(R.id.image_zhen_container).performClick();
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("您确定关闭设备蜂鸣器吗？"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Settings is opened again with the same intent, showing that the name, mode, light and
        // buzzer changes were stored and not only displayed.
        Activity again = start(setting.getClass(), setting.getIntent());
        shown = texts(again.getWindow().getDecorView());
        assertTrue(shown, shown.contains("客厅甲醛") && shown.contains("办公") && shown.contains("100%") && shown.contains("设备蜂鸣器开"));
        shown = texts(clickThrough(again, R.id.voice_zhen_container).getWindow().getDecorView());
        assertTrue(shown, shown.contains("80%") && shown.contains("智能甲醛监测仪"));
        again.findViewById(R.id.delete_device).performClick();
        confirmDialog();
        assertToast("设备删除成功");

        grid.performItemClick(null, 3, 0);
        Activity co = next(main);
        settle(100);
        Field sweep = CoArcView.class.getDeclaredField("CURRENTFIANLPOINT");
        sweep.setAccessible(true);
        assertEquals(12 * 2.25f, sweep.getFloat(co.findViewById(R.id.formalin_view)), 0.01f);
        assertEquals(Color.parseColor("#94CE72"), ((CoArcView) co.findViewById(R.id.formalin_view)).getColor());
        assertTrue(texts(clickThrough(co, R.id.message_record).getWindow().getDecorView()).contains("CO浓度12ppm，正常"));
    }

    @Test
    public void hubAndFamily() throws Exception {
        Start_Main main = openSmartHome();
        Activity settings = clickThrough(main, R.id.smart_set);
        assertTrue(texts(settings.findViewById(R.id.home_controler)).contains("我的家"));

        Activity hub = clickThrough(settings, R.id.myzhuji);
        assertTrue(texts(hub.findViewById(R.id.MAC_address)).contains("5cdad4000001"));
        Activity rename = clickThrough(hub, R.id.zhuji_name);
        type(rename, R.id.device_name, "客厅主机");
        rename.findViewById(R.id.device_name_confirm).performClick();
        settle(100);
        assertToast("主机名称修改成功");
        hub.findViewById(R.id.btn_save).performClick();
        // The hub page's `btn_save` starts AddMainActivity.
        assertEquals("AddMainActivity", className(nextStarted(hub)));
        hub.findViewById(R.id.delete_device).performClick();
        confirmDialog();
        assertToast("当前主机删除成功");

        Activity family = clickThrough(settings, R.id.family_control);
        Activity manager = clickThrough(family, R.id.family_name);
        type(manager, R.id.device_name, "新家");
        manager.findViewById(R.id.device_name_confirm).performClick();
        settle(100);
        assertToast("家庭名称修改成功");
        // A new settings screen is started, so the new family name must come from stored state.
        assertTrue(texts(start(settings.getClass(), null).findViewById(R.id.home_controler)).contains("新家"));

        Activity members = clickThrough(family, R.id.member_jurisdiction);
        settle(100);
        assertTrue(texts(members.findViewById(R.id.lv_member)).contains("13900000002"));
        Activity invite = clickThrough(members, R.id.plus);
        type(invite, R.id.phone, "13900000003");
        invite.findViewById(R.id.invite).performClick();
        settle(100);
        assertToast("邀请发送成功");
        // The member list is reopened to show that the invited number was added.
        members = start(members.getClass(), members.getIntent());
        settle(100);
        assertTrue(texts(members.findViewById(R.id.lv_member)).contains("13900000003"));
    }

    @Test
    public void tabsSwitchPagesAndSuccessOpensVideoPage() {
        Start_Main main = openSmartHome();
        ViewPager pager = main.findViewById(R.id.pager);
        // Tab clicks move the pager: the video tab goes to page 1 and the security tab to page 2,
        // each with its own empty-page text.
        main.findViewById(R.id.layout_video).performClick();
        settle(300);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(pager).contains("更多功能敬请期待"));
        main.findViewById(R.id.layout_security).performClick();
        settle(300);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(pager).contains("暂无安防设备"));

        // Starting the main screen with `success` set to true opens directly on page 1.
        main = startMain(new Intent(context(), Start_Main.class).putExtra("success", true));
        settle(300);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }
}
