/*
 * Covers the wallet screens and smart parking. For the wallet it checks the balance, a top-up and
 * the detail lists. For parking it checks plate search, the temporary fee and month-card payment,
 * the car manager, and payment records. The last test checks that list adapters change only on the
 * main thread. Payments are checked through the parameters posted to the pay endpoints, and their
 * outcome is injected with payResult. search() fills the plate field, clicks a button and returns
 * the new dialog, which the fee and month-card checks read.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.server.ReplacementServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The wallet and smart parking. */
public class ParkingWalletTest extends CommerceTestBase {

    @Test
    public void walletShowsBalanceTopsUpAndListsDetails() {
        Start_Main main = home();
        main.findViewById(R.id.start_main_linearLayout4).performClick();
        idle();
        main.findViewById(R.id.mypoket).performClick();
        MyWallet wallet = open(main, MyWallet.class);
        TextView balance = wallet.findViewById(R.id.my_wallet);
        // The balance text changes only after the wallet request answers.
        waitUntil(() -> "88.5".equals(balance.getText().toString()));

        wallet.findViewById(R.id.pay_for_my_wallet).performClick();
        PayMyWallet topUp = open(wallet, PayMyWallet.class);
        ((EditText) topUp.findViewById(R.id.my_wallet_count)).setText("50");
        topUp.findViewById(R.id.pay_for_my_wallet).performClick();
        // The typed amount 50 is sent as totalVal 50.0.
        assertEquals("50.0", request("/appPay/rechargePay").param("totalVal"));
        waitUntil(() -> "正常调起支付".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open while payment runs; payResult(0) reports success, which toasts and
        // finishes it.
        assertFalse(topUp.isFinishing());
        payResult(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(topUp.isFinishing());

        wallet.findViewById(R.id.pay_detail).performClick();
        MyWalletDetail detail = open(wallet, MyWalletDetail.class);
        ListView adds = detail.findViewById(R.id.pay_detail_list);
        waitUntil(() -> adds.getAdapter().getCount() == 2);
        assertTrue(rows(adds).contains("后台充值\n2024-04-01 09:30\n20.0"));
        // consum_detail switches the same screen to the consumption list.
        detail.findViewById(R.id.consum_detail).performClick();
        assertTrue(rows(detail.findViewById(R.id.consum_detail_list)).contains("鲜牛奶等\n31.5"));
    }

    private Dialog search(SmartParking parking, int button, String number) {
        // The previous latest dialog is kept so the wait can see when a new one appears, since a
        // repeated search would otherwise match the old dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) parking.findViewById(R.id.car_number)).setText(number);
        parking.findViewById(button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void parkingFeeMonthCardAndShortPlate() {
        Start_Main main = home();
        clickGrid(main, R.id.function_grid, 3);
        request("/appPay/parkingOnline");
        SmartParking parking = open(main, SmartParking.class);

        ((EditText) parking.findViewById(R.id.car_number)).setText("12");
        parking.findViewById(R.id.search).performClick();
        // A two-digit plate is refused with a toast and no dialog.
        assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());

        // Plate 12345 is a temporary car owing 7.50 in the fixture.
        Dialog fee = search(parking, R.id.search, "12345");
        assertEquals("7.50", text(fee, R.id.month_total_now));
        fee.findViewById(R.id.confirm).performClick();
        // The plate sent is the province prefix plus the typed digits, 粤B12345.
        assertEquals("粤B12345", request("/appPay/temporaryParkingPay").param("carNo"));
        assertEquals("7.50", request("/appPay/temporaryParkingPay").param("totalval"));

        // 66666 is a month-card car, so the fee search shows a notice instead of a fee.
        assertEquals("查询此车辆为月卡车", text(search(parking, R.id.search, "66666"), R.id.top_text));
        Dialog month = search(parking, R.id.month_card_pay, "66666");
        month.findViewById(R.id.month_plus).performClick();
        // One plus click raises the months to 2 and the total to 400, 200 a month.
        assertEquals("400", text(month, R.id.total_price));
        month.findViewById(R.id.confirm).performClick();
        // monthNum 2 matches the single plus click.
        assertEquals("2", request("/appPay/monthCarRechargePay").param("monthNum"));
        // Two searches went through the search button and one through month_card_pay, so two
        // parkingFee requests show that only the search button asks for a fee.
        assertTrue(server.requests("/appcity/parkingFee").size() == 2);
    }

    @Test
    public void refusedMonthCardOrderShowsAFailure() {
        loginAsResident();
        // The month-card order route fails with code 102, so confirming must end in a failure
        // toast.
        server.route("/appPay/monthCarRechargePay", r -> ReplacementServer.fail("102", "下单失败"));
        SmartParking parking = start(SmartParking.class, null);
        search(parking, R.id.month_card_pay, "66666").findViewById(R.id.confirm).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, so a click acts on that position's data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void carManagerLocksAppliesDeletesAndAdds() {
        loginAsResident();
        SmartParking parking = start(SmartParking.class, null);
        parking.findViewById(R.id.more_btn).performClick();
        popup(parking).getContentView().findViewById(R.id.menu_my_car).performClick();
        ActivityController<CarManager> c = Robolectric.buildActivity(CarManager.class, nextStarted(parking)).setup();
        CarManager cars = c.get();
        ListView list = cars.findViewById(R.id.lv_car_number);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        row(list, 1).findViewById(R.id.lock_car).performClick();
        // Locking car row 1 posts status 0.
        assertEquals("0", request("/app/park/updateUsercar").param("status"));
        waitUntil(() -> "锁车成功".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).findViewById(R.id.request_month_car).performClick();
        assertEquals("粤B12345", request("/app/park/addMonthCar").param("carNo"));
        // Applying for a month card on row 0 must end in the submitted dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && "已提交月卡申请".equals(text(ShadowDialog.getLatestDialog(), R.id.top_text)));
        row(list, 0).findViewById(R.id.delete).performClick();
        // Deleting row 0 must leave one car.
        waitUntil(() -> list.getAdapter().getCount() == 1);

        cars.findViewById(R.id.more_btn).performClick();
        AddNewCar add = open(cars, AddNewCar.class);
        ((EditText) add.findViewById(R.id.car_number)).setText("粤A5432");
        add.findViewById(R.id.add_car).performClick();
        // 粤A5432 has seven characters and is refused; the eight-character 粤A54321 below is
        // accepted.
        assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.car_number)).setText("粤A54321");
        add.findViewById(R.id.add_car).performClick();
        waitUntil(add::isFinishing);
        // Pausing and resuming makes the car list load again so the new plate appears.
        c.pause().resume();
        waitUntil(() -> rows(list).contains("粤A54321"));
    }

    @Test
    public void parkingPaymentRecords() {
        loginAsResident();
        SmartParking parking = start(SmartParking.class, null);
        parking.findViewById(R.id.more_btn).performClick();
        popup(parking).getContentView().findViewById(R.id.menu_my_order).performClick();
        ListView list = open(parking, ParkingPayList.class).findViewById(R.id.lv_container);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Temporary parking shows as a minus amount, a recharge as a plus.
        assertTrue(rows(list).contains("临时停车\n粤B12345\n2024-05-19 18:20\n-￥15.00"));
        assertTrue(rows(list).contains("充值缴费\n粤B66666\n2024-05-01 08:00\n+￥200.00"));
    }

    @Test
    public void paymentRecordsAndWalletDetailsChangeOnTheMainThread() throws Exception {
        loginAsResident();
        // The route blocks on the latch so the test decides when the reply is sent.
        CountDownLatch reply = new CountDownLatch(1);
        // The payments fixture is wrapped as a reply with code 0.
        String payments = "{\"code\":0,\"data\":" + server.data("shop").getAsJsonObject("parking").get("payments") + "}";
        server.route("/app/park/getPaymentRecord", r -> {
            reply.await();
            return payments;
        });
        ListView records = start(ParkingPayList.class, null).findViewById(R.id.lv_container);
        reply.countDown();
        answered("/app/park/getPaymentRecord");
        // Right after the reply is answered the count is still zero, since the adapter must be
        // changed on the main thread, which has not run yet.
        assertEquals(0, records.getAdapter().getCount());
        waitUntil(() -> records.getAdapter().getCount() == 2);

        // This reply holds only top-up entries.
        server.route("/onepoint/myWalletdetail", r -> "{\"addWalletdetailList\":" + server.data("shop").get("walletAdds") + "}");
        MyWalletDetail detail = start(MyWalletDetail.class, null);
        answered("/onepoint/myWalletdetail");
        idle();
        // The consumption list must stay empty when the reply has no consumption entries.
        assertEquals(0, ((ListView) detail.findViewById(R.id.consum_detail_list)).getAdapter().getCount());
    }
}
