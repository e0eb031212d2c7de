package com.prirolix.elinker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolix.server.ReplacementServer;
import com.orvibo.homemate.data.StandInState;
import com.prirolix.util.PrefrenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

/** Starts the replacement server for each test and offers the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /** The verified resident of stubs/server/data/core.json. */
    public static final String USER_ID = "1001", MOBILE = "13800000001", PASSWORD = "123456";

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        StandInState.reset();
        // FileProvider keeps the roots it resolved statically; each test has its own storage folder
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The prefs that the login writes for the resident with a verified house (state "2"). */
    protected void loginAsResident() {
        String[][] prefs = {{"userId", USER_ID}, {"MOBILE", MOBILE}, {"LOGIN_MOBILE", MOBILE}, {"LOGIN_PWD", PASSWORD},
                {"USERNAME", "zhangsan"}, {"REALNAME", "张三"}, {"COMMUNITYID", "1"}, {"BLOCKID", "11"}, {"CELLID", "111"},
                {"UNITID", "1111"}, {"OPERID", "1"}, {"HOUSING", "幸福家园1栋1单元101"}, {"state", "2"}};
        for (String[] p : prefs) PrefrenceUtils.saveUser(p[0], p[1], context());
    }

    /** Runs the main looper and waits until the condition holds (15 s at most). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Start_Main startMain() {
        return startMain(new Intent(context(), Start_Main.class));
    }

    protected Start_Main startMain(Intent intent) {
        Start_Main main = Robolectric.buildActivity(Start_Main.class, intent).setup().get();
        idle();
        return main;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent == null ? new Intent(context(), type) : intent).setup().get();
        idle();
        return a;
    }

    /** The Activity that the given one started last, as Robolectric recorded it. */
    protected Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** All the texts shown under a view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
