/*
 * Drives the session screens under Robolectric, mostly from Start_Main, by following each started
 * intent by hand: a click only records an intent, nextStarted reads it, and start launches that
 * activity so the next step can act on it. Session results are checked in the user preference
 * store through pref after login, registration, house pick, password change and logout. The server
 * object supplies editable data and the list of requests it received, so tests can change a reply
 * before a screen starts or count calls afterwards. Waits poll with waitUntil, because network
 * replies arrive off the main thread.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.prirolix.elinker.view.CouponDialog;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.widget.HoloCircularProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start, login, registration, house verification, password, logout, update, coupon, push and Me-tab screens, each from Start_Main (or the screen its caller opens) against the replacement server. */
public class SessionTest extends AppTestBase {

    /**
     * Reads through getStringUser_; the registration test reads its never-set fields through
     * getStringUser instead.
     */
    private String pref(String key) {
        return PrefrenceUtils.getStringUser_(key, context());
    }

    /**
     * The view at the id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once; an activity it starts is only recorded, not
     * launched.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Only the latest toast is compared, so if the previous step left the same text, the wait
     * passes at once; each call must expect a text that differs from the one before it.
     */
    private void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The adapter is null until the screen's data arrives, so it is checked first; the count must
     * match exactly.
     */
    private void waitRows(ListView list, int count) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Clicks a row (tab or me-tab row) of Start_Main and starts the screen it opened. */
    private <T extends Activity> T open(Start_Main main, int id, Class<T> type) {
        // The caller can be Start_Main or any screen reached from it, such as SetActivity.
        click(main, id);
        // Lets work posted to the main looper run before the recorded intent is read.
        idle();
        Intent next = nextStarted(main);
        // Fails here with the class names if the row opened a different screen, rather than later
        // on a missing view.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The recorded intent is passed on whole, so its extras reach the new activity.
        return start(type, next);
    }

    /**
     * Returns Start_Main with the fourth tab selected, so its me-tab rows can be clicked through
     * open.
     */
    private Start_Main meTab() {
        loginAsResident();
        Start_Main main = startMain();
        click(main, R.id.start_main_linearLayout4);
        idle();
        return main;
    }

    /**
     * Checks only the first fragment of the given type; false when none has been added.
     */
    private static boolean shown(Start_Main main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.isVisible();
        }
        return false;
    }

    @Test
    public void startOpensOnHomeAndGatesTheTabs() {
        // No session is set here yet, so the shop and house tabs only start other screens.
        Start_Main main = startMain();
        assertTrue(shown(main, MainActivity.class));
        click(main, R.id.start_main_linearLayout2);
        assertEquals(Login_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
        // A state of "1" alone, with no login, makes the house tab start HousingList.
        PrefrenceUtils.saveUser("state", "1", context());
        click(main, R.id.start_main_linearLayout3);
        assertEquals(HousingList.class.getName(), nextStarted(main).getComponent().getClassName());
        // Once logged in, each tab swaps its own fragment in; home is last so switching back is
        // checked too.
        loginAsResident();
        int[] tabs = {R.id.start_main_linearLayout2, R.id.start_main_linearLayout3, R.id.start_main_linearLayout4, R.id.start_main_linearLayout1};
        Class<?>[] pages = {Business_Fragment.class, MyHome.class, Me_Activity.class, MainActivity.class};
        // tabs[i] must show pages[i]; the simple name labels a failed assertion.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            idle();
            assertTrue(pages[i].getSimpleName(), shown(main, pages[i]));
        }
    }

    @Test
    public void bluetoothRequestOfTheHomeTabComesBackToIt() {
        loginAsResident();
        Start_Main main = startMain();
        // With the adapter off, the grid item asks to enable it through startActivityForResult
        // before doing anything else.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ((GridView) main.findViewById(R.id.function_grid2)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        // The result is fed back to Start_Main itself, so the check covers the result reaching the
        // home tab and then opening BlueToothActivity.
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
        assertEquals(BlueToothActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loginSavesTheSessionAndRefusesAWrongPassword() {
        Start_Main main = startMain();
        Login_Activity login = open(main, R.id.start_main_linearLayout2, Login_Activity.class);
        type(login, R.id.login_mobile, MOBILE);
        // Only the mobile is filled, so the empty-fields toast is expected.
        click(login, R.id.login_btn);
        waitToast("手机号和密码不能为空");
        type(login, R.id.login_pwd, "000000");
        click(login, R.id.login_btn);
        // The server rejects "000000", and no user id is stored.
        waitToast("手机号或密码错误");
        assertEquals("", pref("userId"));
        type(login, R.id.login_pwd, PASSWORD);
        click(login, R.id.login_btn);
        // Login is asynchronous; state "2" is the signal that the reply was stored.
        waitUntil(() -> "2".equals(pref("state")));
        assertEquals("1001", pref("userId"));
        assertEquals("幸福家园1栋1单元101", pref("HOUSING"));
        assertEquals("1111", pref("UNITID"));
        assertEquals(PASSWORD, pref("LOGIN_PWD"));
        // A successful login then starts Start_Main.
        assertEquals(Start_Main.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        // Built through a controller so it can be paused and resumed around registration, as it
        // would be under the new screen.
        ActivityController<Login_Activity> back = Robolectric.buildActivity(Login_Activity.class).setup();
        Login_Activity login = back.get();
        click(login, R.id.login_register);
        back.pause();
        MyRegister_Activity reg = start(MyRegister_Activity.class, nextStarted(login));
        type(reg, R.id.regis_putphone, "13900000009");
        // Requests the SMS code; the sent toast confirms the server answered.
        click(reg, R.id.ctv_verify);
        waitToast("验证码已发送");
        type(reg, R.id.login_username, "lisi");
        type(reg, R.id.realname, "李四");
        type(reg, R.id.et_verification_code, "6688");
        type(reg, R.id.login_editText2, "abc123");
        type(reg, R.id.login_editText3, "abc123");
        click(reg, R.id.regis_next);
        // Registration finishes its own activity on success.
        waitUntil(reg::isFinishing);
        // Resuming is what lets login show the registered mobile.
        back.resume();
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.login_mobile)).getText().toString());
        type(login, R.id.login_pwd, "abc123");
        click(login, R.id.login_btn);
        // This new account logs in with state "1".
        waitUntil(() -> "1".equals(pref("state")));
        assertEquals("李四", pref("REALNAME"));
        // Profile fields that registration never filled must stay empty.
        for (String never : new String[]{"SEX", "BIRTHDATE", "EDUCATION", "JOB", "SIGNATURE"}) {
            assertEquals(never, "", PrefrenceUtils.getStringUser(never, context()));
        }
    }

    @Test
    public void verifyAHouseAndPickIt() {
        loginAsResident();
        // Set after login so the house tab opens HousingList, as in the first test.
        PrefrenceUtils.saveUser("state", "1", context());
        HousingList list = open(startMain(), R.id.start_main_linearLayout3, HousingList.class);
        waitRows(list.findViewById(R.id.housing_list), 1);
        click(list, R.id.housing_add);
        HousingAuthorityActivity auth = start(HousingAuthorityActivity.class, nextStarted(list));
        Spinner unit = auth.findViewById(R.id.sp_unit);
        // The unit spinner fills from the server; the second of its two units is chosen.
        waitUntil(() -> unit.getAdapter() != null && unit.getAdapter().getCount() == 2);
        unit.setSelection(1);
        click(auth, R.id.btn_submit);
        waitUntil(auth::isFinishing);
        // Submitting finishes the form and starts HousingList again.
        assertEquals(HousingList.class.getName(), nextStarted(auth).getComponent().getClassName());
        // A fresh HousingList reloads and now lists the new house as a second row.
        ListView houses = start(HousingList.class, null).findViewById(R.id.housing_list);
        waitRows(houses, 2);
        // Picking the second row stores its house name and unit id and sets state "2".
        houses.performItemClick(null, 1, 1);
        assertEquals("幸福家园1栋1单元102", pref("HOUSING"));
        assertEquals("1112", pref("UNITID"));
        assertEquals("2", pref("state"));
    }

    @Test
    public void changedPasswordRefusesTheOldOne() {
        SetPwdActivity set = open(meTab(), R.id.rel_layout10, SetPwdActivity.class);
        type(set, R.id.et_old_pwd, PASSWORD);
        type(set, R.id.et_new_pwd, "654321");
        type(set, R.id.et_new_pwd2, "654321");
        click(set, R.id.btn_submit);
        waitUntil(set::isFinishing);
        // The stored password follows the change.
        assertEquals("654321", pref("LOGIN_PWD"));
        // A new login screen with the old password gets the wrong-credentials toast.
        Login_Activity login = start(Login_Activity.class, null);
        type(login, R.id.login_pwd, PASSWORD);
        click(login, R.id.login_btn);
        waitToast("手机号或密码错误");
    }

    @Test
    public void logoutAndAnExpiredSessionGoBackToLogin() {
        Start_Main main = meTab();
        SetActivity set = open(main, R.id.rel_layout3, SetActivity.class);
        click(set, R.id.set_logout);
        // Logout asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", pref("state"));
        assertEquals("", pref("userId"));
        assertTrue(main.isFinishing());
        // Login is started from SetActivity, and Start_Main is finished too.
        assertEquals(Login_Activity.class.getName(), nextStarted(set).getComponent().getClassName());
        loginAsResident();
        // LOGIN_BACK is sent only to this package; it must end the session set up again just
        // above.
        context().sendBroadcast(new Intent("com.prirolix.elinker.LOGIN_BACK").setPackage(context().getPackageName()));
        waitUntil(() -> "0".equals(pref("state")));
        // Read from the Application shadow, because this start does not go through any of the
        // activities here.
        assertEquals(Login_Activity.class.getName(), shadowOf((Application) context()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionDownloadsAndOffersTheInstall() {
        // Raising the version in the server data makes the check report a newer build.
        server.data("core").getAsJsonObject("update").addProperty("version", 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Start_Main main = startMain();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> installs = new ArrayList<>();
        // Each poll drains every started intent and keeps the Uri scheme of those with the
        // package-archive type.
        waitUntil(() -> {
            for (Intent i = nextStarted(main); i != null; i = nextStarted(main)) {
                if ("application/vnd.android.package-archive".equals(i.getType())) installs.add(i.getData().getScheme());
            }
            return installs.size() == 2;
        });
        // One install intent uses a content Uri and one a file Uri, and the apk is fetched twice.
        assertTrue(installs.contains("content") && installs.contains("file"));
        assertEquals(2, server.requests("/ofx/download/elinker.apk").size());
    }

    @Test
    public void noNewerVersionOffersNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startMain();
        // Both version checks must have been answered before the quiet period starts.
        waitUntil(() -> server.requests("/ofx/checkversion").size() == 1 && server.requests("/findUpdateInfo").size() == 1);
        // One more second of wall-clock time gives a late dialog time to appear before asserting
        // none did.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without an update, no apk is requested.
        assertTrue(server.requests("/elinker.apk").isEmpty());
    }

    @Test
    public void dailyCouponShowsOnceAndOpensItsPage() {
        loginAsResident();
        Start_Main main = startMain();
        // Waits until the coupon dialog shows its receive button, which only happens after the
        // coupon reply.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon_receive).getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon_receive).performClick();
        Intent h5 = nextStarted(main);
        assertEquals(CommonH5Activity.class.getName(), h5.getComponent().getClassName());
        // The page opens with the coupon-receive address for user 1001 in BUND_URL.
        assertEquals("http://203.0.113.2:7072/#/coupon/receive/1001", h5.getStringExtra("BUND_URL"));
        startMain();
        // The second update-info request shows the second start got as far as the first; the
        // coupon was still fetched only once.
        waitUntil(() -> server.requests("/findUpdateInfo").size() == 2);
        assertEquals(1, server.requests("/getUserCoupon").size());
    }

    @Test
    public void pushAliasAndAMessageNotification() {
        loginAsResident();
        // Cleared first, so the alias check shows that starting Start_Main binds USER_ID.
        PushServiceFactory.getCloudPushService().getAliases().clear();
        startMain();
        assertTrue(PushServiceFactory.getCloudPushService().getAliases().contains(USER_ID));
        // The content extra is JSON; its inner content field becomes the notification's summary.
        context().sendBroadcast(new Intent("com.alibaba.push2.action.MESSAGE_RECEIVED").setPackage(context().getPackageName())
                .putExtra("title", "订单通知").putExtra("content", "{\"content\":\"您的订单已发货\"}"));
        idle();
        List<Notification> all = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        // The notification's PendingIntent opens MyOrderActivity with the title and the extracted
        // text.
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(MyOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("订单通知", open.getStringExtra("title"));
        assertEquals("您的订单已发货", open.getStringExtra("summary"));
    }

    @Test
    public void meTabPulledAndLeftAtOnce() {
        loginAsResident();
        ActivityController<Start_Main> c = Robolectric.buildActivity(Start_Main.class).setup();
        click(c.get(), R.id.start_main_linearLayout4);
        idle();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof Me_Activity) {
                // The refresh listener is read from the SwipeRefreshLayout's mListener field and
                // called directly, as a pull would.
                ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                        f.getView().findViewById(R.id.main_srl_view), "mListener").onRefresh();
            }
        }
        // The activity is destroyed straight after the refresh; advancing the looper two seconds
        // runs any delayed work, and the test passes if none of it throws.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pointsShowTheirLevel() {
        // Points are stored before the screen opens, as a string.
        PrefrenceUtils.saveUser("PTNADDUP", "800", context());
        PtnActivity ptn = open(meTab(), R.id.mypnt, PtnActivity.class);
        // Lets the progress bar's delayed updates run before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(" 开门学徒", ReflectionHelpers.getField(ptn.findViewById(R.id.holoCircularProgressBar), "thumbText"));
        // At 800 points the ring shows full progress.
        assertEquals(1.0f, ((HoloCircularProgressBar) ptn.findViewById(R.id.holoCircularProgressBar)).getProgress(), 0f);
        // The stored string is shown as a float, so "800" appears as "800.0".
        assertEquals("800.0", ((TextView) ptn.findViewById(R.id.tv_integral_num)).getText().toString());
    }

    @Test
    public void addressesAreListedAddedAndDeleted() {
        AddressManageActivity1 a = open(meTab(), R.id.address, AddressManageActivity1.class);
        ListView list = a.findViewById(R.id.address_list);
        // One address comes from the server before any change.
        waitRows(list, 1);
        type(a, R.id.et_name, "李四");
        type(a, R.id.et_phone, "13900000002");
        type(a, R.id.et_address, "幸福家园2栋1单元101");
        click(a, R.id.btn_add);
        waitRows(list, 2);
        // The new address is appended as the second row.
        assertTrue(list.getAdapter().getItem(1).toString().contains("幸福家园2栋1单元101"));
        // A long click on row 0 asks to delete it; confirming removes the original, leaving the
        // added address.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRows(list, 1);
        assertTrue(list.getAdapter().getItem(0).toString().contains("李四"));
    }

    @Test
    public void indoorUnitAlarmLogServicePhoneAndCoupons() {
        // Stored before the me tab opens so the phone screens can read it.
        PrefrenceUtils.saveUser("SERVICEPHONE", "075512345678", context());
        Start_Main main = meTab();
        IndoorUnitActivity units = open(main, R.id.rel_layout11, IndoorUnitActivity.class);
        ListView list = units.findViewById(R.id.unit_list);
        waitRows(list, 2);
        // Picking the second indoor unit stores its id.
        list.performItemClick(null, 1, 1);
        assertEquals("502", pref("INDOORUNITID"));
        ListView log = open(main, R.id.re_bjrecord, SmartHomeActivity.class).findViewById(R.id.log_list);
        waitRows(log, 1);
        // The alarm log lists one entry, a gas sensor.
        assertTrue(texts(log).contains("燃气传感器"));
        assertTrue(texts(open(main, R.id.number_layout, FixedPhoneActivity.class).getWindow().getDecorView()).contains("075512345678"));
        click(main, R.id.me_coupon);
        // The coupon row opens the active-coupon list for user 1001.
        assertEquals("http://203.0.113.2:7072/#/coupon/activelist/1001", nextStarted(main).getStringExtra("BUND_URL"));
        // 设置：物业电话先存入通讯录
        open(main, R.id.rel_layout3, SetActivity.class);
        // Opening SetActivity copies SERVICEPHONE into SERVICEPHONE_OLD.
        assertEquals("075512345678", pref("SERVICEPHONE_OLD"));
    }
}
