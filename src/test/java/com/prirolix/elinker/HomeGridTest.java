/*
 * Drives the home screen's two function grids from a logged-in resident's main activity and checks
 * each screen a cell opens against the test server's canned data. Each test calls home() and
 * clicks a grid cell by position. It then uses open() to take the intent that click started and
 * launch that activity, so both cell positions and expected list counts are tied to the fixture
 * data. Loads are awaited through waitUntil on adapter counts, and the parameters the app posted
 * are read back through server.requests.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.prirolix.elinker.fragment.SmartHomeGlobalFragment;
import com.prirolix.elinker.fragment.SmartHomeIRFragment;
import com.prirolix.util.PrefrenceUtils;
import com.yzx.service.ConnectionService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home grids' property, complaints, neighbours, rentals and my-house screens. */
public class HomeGridTest extends HomeTestBase {

    @Test
    public void billsContactsAndVisitors() {
        Start_Main main = home();
        // Position 1 of function_grid leads to BillList, so the order of the grid's cells decides
        // which screen each position here opens.
        clickGrid(main, R.id.function_grid, 1);
        BillList bills = open(main, BillList.class);
        ListView list = bills.findViewById(R.id.lv_list);
        // The fixture holds two bills; waiting on the count keeps the row click below from running
        // before the asynchronous load fills the adapter.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // No row view is passed because only the position and id reach the item listener; row 0 is
        // the first bill, whose index, price and uuid the pay intent must carry.
        list.performItemClick(null, 0, 0);
        Intent pay = started(bills, PayActivity.class);
        assertEquals(0, pay.getIntExtra("index", -1));
        assertEquals("120.50", pay.getStringExtra("price"));
        assertEquals("WY202405001", pay.getStringExtra("uuid"));

        clickGrid(main, R.id.function_grid, 2);
        ContactPropertyList contacts = open(main, ContactPropertyList.class);
        ListView phones = contacts.findViewById(R.id.lv_list);
        waitUntil(() -> phones.getAdapter().getCount() == 3);
        assertTrue(rows(phones).contains("保安室：075588880002\n"));
        // Row 1 is the security office entry checked above, so the dial intent carries that number
        // as a tel: URI.
        phones.performItemClick(null, 1, 1);
        assertEquals("tel:075588880002", nextStarted(contacts).getDataString());

        clickGrid(main, R.id.function_grid2, 0);
        ListView guests = open(main, GuestPassActivity.class).findViewById(R.id.lv_list);
        waitUntil(() -> guests.getAdapter().getCount() == 2);
        // The pass button is reached through a row view made by the adapter for position 0, the
        // pending guest, and clicking it sends updateGuestStatus.
        guests.getAdapter().getView(0, null, guests).findViewById(R.id.tv_pass).performClick();
        // The list reloads after the update, so the pending label vanishing shows that the new
        // status has arrived.
        waitUntil(() -> !rows(guests).contains("待处理"));
        assertTrue(rows(guests).startsWith("李四  13900000002\n2024-05-21 10:00\n已通行\n"));
        // STATUS 1 is what the pass button posted, matching the passed label that now shows on the
        // first row.
        assertEquals("1", server.requests("updateGuestStatus.do").get(0).param("STATUS"));
    }

    @Test
    public void complaintIsAddedAndRepairsAreListed() {
        Start_Main main = home();
        clickGrid(main, R.id.function_grid2, 6);
        FeedbackList complaints = open(main, FeedbackList.class);
        ListView list = complaints.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        ((EditText) complaints.findViewById(R.id.et_content)).setText("电梯噪音太大");
        complaints.findViewById(R.id.tv_submit).performClick();
        // One complaint comes from the fixture, so a count of two shows the list reloaded with the
        // submitted one.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The new row shows the typed text followed by its category.
        assertTrue(rows(list).contains("电梯噪音太大\n建议\n"));

        // Position 7 of the second grid opens the repair list, a different screen from the
        // complaints at position 6.
        clickGrid(main, R.id.function_grid2, 7);
        ListView repairs = open(main, MaintainList.class).findViewById(R.id.lv_list);
        waitUntil(() -> repairs.getAdapter().getCount() == 1);
        assertTrue(rows(repairs).contains("楼道灯不亮\n报修\n"));
    }

    @Test
    public void emptyComplaintIsRefused() {
        Start_Main main = home();
        clickGrid(main, R.id.function_grid2, 6);
        FeedbackList complaints = open(main, FeedbackList.class);
        // Nothing has been typed into the content field before submitting.
        complaints.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No addSuggestion request shows that the empty check stops the submit before any network
        // call.
        assertTrue(server.requests("addSuggestion.do").isEmpty());
    }

    @Test
    public void neighbourPostShowsInTheFeed() {
        Start_Main main = home();
        clickGrid(main, R.id.function_grid2, 2);
        NeighborhoodActivity feed = open(main, NeighborhoodActivity.class);
        ListView list = feed.findViewById(R.id.lv_nbh);
        // The adapter can still be null before the first load returns, so it is checked before its
        // count is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // 表头 + 1 条
        feed.findViewById(R.id.add_neighborhood).performClick();
        AddNeighborhoodActivity add = open(feed, AddNeighborhoodActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("周末一起打羽毛球");
        add.findViewById(R.id.tv_submit).performClick();
        // The feed activity is the same instance; its count rising to three shows it reloaded
        // after the add screen posted.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertTrue(rows(list).startsWith("zhangsan\n周末一起打羽毛球\n"));

        // Tapping the avatar in row 0 opens that poster's space, keyed by the username extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.civ_userHead).performClick();
        assertEquals("zhangsan", started(feed, SpaceActivity.class).getStringExtra("USERNAME"));

        // 服务器答的不是 JSON：页面照常打开，不崩
        server.route("/appcf/getUfrienddatas.do", r -> "<html>502 Bad Gateway</html>");
        // Counting earlier requests lets the wait below tell a fresh fetch from the ones the first
        // feed already made.
        int asked = server.requests("/appcf/getUfrienddatas.do").size();
        start(NeighborhoodActivity.class, null);
        waitUntil(() -> server.requests("/appcf/getUfrienddatas.do").size() > asked);
        // No assertion follows: the test passes as long as handling the non-JSON reply throws
        // nothing while the looper runs.
        idle();
    }

    @Test
    public void rentalsAndMyRentals() {
        Start_Main main = home();
        clickGrid(main, R.id.function_grid2, 4);
        HouseLeaseList all = open(main, HouseLeaseList.class);
        ListView list = all.findViewById(R.id.message_listView1);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        TextView detail = open(all, HouseLease_detail.class).findViewById(R.id.tv_detail);
        assertTrue(detail.getText().toString().contains("租金：3200元/月\n联系人：李先生"));

        // This screen is started directly, not through a grid cell.
        MyHouseLeaseList my = start(MyHouseLeaseList.class, null);
        ListView mine = my.findViewById(R.id.message_listView1);
        // Only the adapter is awaited; the exact text below pins both the count and the field
        // order of the single listing.
        waitUntil(() -> mine.getAdapter() != null);
        assertEquals("1栋单间出租\n一室  30㎡\n1500元/月\n审核中\n", rows(mine));

        // 下拉刷新得到空列表：列表照旧，点行打开的是显示的那一条
        server.data("home").add("rentals", new JsonArray());
        // The refresh listener is read from the SwipeRefreshLayout's private mListener field and
        // called directly in place of a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(my.findViewById(R.id.main_srl_view), "mListener").onRefresh();
        // Two seconds of main-looper time lets any delayed step of the refresh run before the
        // toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> ShadowToast.showedToast("当前没有消息数据！"));
        // After the empty refresh, clicking row 0 must still open the listing that is on screen,
        // the 1500-a-month one.
        mine.performItemClick(null, 0, 0);
        assertTrue(((TextView) open(my, HouseLease_detail.class).findViewById(R.id.tv_detail)).getText().toString().contains("1500元/月"));
    }

    @Test
    public void myHouseShowsAreasAndRemotes() {
        loginAsResident();
        PrefrenceUtils.saveUser("INDOORUNITID", "501", context()); // IndoorUnitActivity 选中的室内机
        // The saved indoor unit id must be in prefs before Start_Main starts.
        Start_Main main = startMain();
        // 运行 Start_Main 启动的 VoIP 连接服务
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        // Queued service intents are taken in order until the ConnectionService one is reached.
        while (!service.getComponent().getClassName().equals(ConnectionService.class.getName())) {
            service = shadowOf(main.getApplication()).getNextStartedService();
        }
        // create then startCommand with flags 0 and startId 1 runs the service's start path before
        // the smart-home cell is clicked.
        Robolectric.buildService(ConnectionService.class, service).create().startCommand(0, 1);
        clickGrid(main, R.id.function_grid2, 5);
        SmartHomeControlActivity house = open(main, SmartHomeControlActivity.class);
        GridView areas = null, remotes = null;
        // Both fragments use the view id message_listView1, so each grid is told apart by its
        // fragment's type.
        for (Fragment f : house.getSupportFragmentManager().getFragments()) {
            GridView g = f.getView().findViewById(R.id.message_listView1);
            if (f instanceof SmartHomeGlobalFragment) areas = g;
            if (f instanceof SmartHomeIRFragment) remotes = g;
        }
        // Copied into effectively final locals so the lambda below can read them.
        GridView a = areas, r = remotes;
        waitUntil(() -> a.getAdapter().getCount() == 2 && r.getAdapter().getCount() == 2);

        // The first area's child screen must be titled with the area name and list its devices
        // with their online state.
        a.performItemClick(null, 0, 0);
        SmartHomeGlobalChildActivity room = open(house, SmartHomeGlobalChildActivity.class);
        assertEquals("客厅", ((TextView) room.findViewById(R.id.title)).getText().toString());
        assertEquals("客厅主灯\n（在线）\n插座\n（离线）\n", rows(room.findViewById(R.id.gv_device)));

        // The first remote opens the TV control screen titled with the remote's name.
        r.performItemClick(null, 0, 0);
        DeviceKnowTVActivity tv = open(house, DeviceKnowTVActivity.class);
        assertEquals("客厅电视", ((TextView) tv.findViewById(R.id.title)).getText().toString());
    }
}
