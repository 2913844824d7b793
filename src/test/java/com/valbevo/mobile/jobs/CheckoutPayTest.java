/*
 * Checks settlement and payment against the server while logged in as member 1. Each test puts
 * goods into the cart through the API (cartId), opens settlement with the extras the cart sends,
 * and submits to get the order from the pay screen's Intent. It then pays, or fails to pay,
 * through the balance dialog or the started pay screens. submit records every order id in
 * unpaidOrders and the @After hook cancels each one still listed; a test that pays removes its own
 * id. settle, pay and order are overwritten by each openSettlement and submit, so helpers run in
 * order: openSettlement, then submit, then choosePayRow or openBalanceDialog.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBMyShoppingAddressActivity;
import com.valbevo.mobile.activity.IDBOrderPayResultActivity;
import com.valbevo.mobile.activity.IDBPayStyleActivity;
import com.valbevo.mobile.activity.IDBSettlementActivity;
import com.valbevo.mobile.bean.IDBOrderPayInfo;
import com.valbevo.mobile.bean.IDBSettlement;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 settlement (OrderInfo, address, coupon, CreateOrder), J22 balance payment (GetMemberMoney,
 * pay password, MemberPay, result screen), J23 Alipay / WeChat / Allinpay through PayUtil to the
 * payment stand-ins, which answer unpaid. Runs as the seed member 1; orders left unpaid are
 * cancelled afterwards, which gives back their stock and voucher.
 */
@Config(qualifiers = "h1400dp")
public class CheckoutPayTest extends ShopTestBase {

    /**
     * The member id every API helper below acts for.
     */
    private static final String MEMBER = "1";

    private final List<String> unpaidOrders = new ArrayList<>();
    /**
     * Latest settlement screen, set by openSettlement; pay and order are set by submit.
     */
    private IDBSettlementActivity settle;
    private IDBPayStyleActivity pay;
    private IDBOrderPayInfo order;

    @Before
    public void logIn() {
        login("13800138000");
    }

    @After
    public void cancelUnpaidOrders() {
        // One cancel call per recorded order.
        for (String id : unpaidOrders) {
            call(cb -> IDBApi.cancelOrder(id, cb));
        }
    }

    @Test
    public void settlementPreviewsChoosesAddressAndCouponAndCreatesTheOrder() {
        // Four units priced together at ¥248.00, so 62.00 each.
        openSettlement(cartId("1053", 4), false);
        assertEquals("¥248.00", text(settle, R.id.goods_price));
        tap(settle.findViewById(R.id.btn_money));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.money_lv).getVisibility());
        assertEquals(5, ((ListView) settle.findViewById(R.id.money_lv)).getCount());

        tap(settle.findViewById(R.id.btn_choice_address_y));
        Intent toAddresses = shadowOf(settle).getNextStartedActivity();
        assertTrue(toAddresses.getBooleanExtra("settle", false));
        // Built from the very Intent settlement started, so the address screen receives the settle
        // extra.
        Activity addresses = Robolectric.buildActivity(IDBMyShoppingAddressActivity.class, toAddresses).setup().get();
        ListView addressLv = addresses.findViewById(R.id.listview_shoppingaddress);
        waitFor(() -> addressLv.getChildCount() > 0);
        int last = addressLv.getCount() - 1;
        // The receiver name is read from the adapter before the tap, to compare with what
        // settlement shows afterwards.
        String receiver = ((IDBShippingAddressList) addressLv.getAdapter().getItem(last)).getTrue_name();
        addressLv.performItemClick(addressLv.getChildAt(last), last, last);
        ShadowActivity shadowAddresses = shadowOf(addresses);
        // Robolectric does not carry a result between separately built activities, so the address
        // screen's result code and Intent are handed to settlement by hand.
        shadowOf(settle).receiveResult(toAddresses, shadowAddresses.getResultCode(), shadowAddresses.getResultIntent());
        assertEquals(receiver, text(settle, R.id.shipping_name));

        tap(settle.findViewById(R.id.btn_coupon));
        ListView coupons = settle.findViewById(R.id.coupon_lv);
        assertTrue(coupons.getCount() >= 2);
        // Tapping row 0 and then row 1 checks that coupon choice is single: the second tap must
        // clear the first check mark.
        tapRow(coupons, 0);
        tapRow(coupons, 1);
        assertFalse(checked(coupons.getChildAt(0).findViewById(R.id.check_iv)));
        assertTrue(checked(coupons.getChildAt(1).findViewById(R.id.check_iv)));
        String couponPrice = voucherPrice(coupons, 1);
        assertEquals("￥" + couponPrice, text(settle, R.id.choise_coupon_tv));

        submit();
        // BigDecimal keeps 248 minus the coupon exact before it is compared as a double within
        // 0.001; a coupon of 10 gives 238.0.
        assertEquals(new BigDecimal("248").subtract(new BigDecimal(couponPrice)).doubleValue(), order.getOrder_price(), 0.001);
        JsonObject created = orderDetail(order.getOrder_id());
        // "10" is the state a fresh order has here, and the one the refused payments below must
        // leave unchanged.
        assertEquals("10", created.get("order_state").getAsString());
        assertEquals(receiver, created.get("reciver_name").getAsString());
        assertEquals(3, ((ListView) pay.findViewById(R.id.paystyle_lv)).getCount());
        assertTrue(text(pay, R.id.actual_amount_tv).contains(String.valueOf(order.getOrder_price())));
    }

    @Test
    public void balancePaymentPaysTheOrder() {
        openSettlement(cartId("1053", 1), false);
        submit();
        // Read after submit but before paying, so only the payment can change it.
        BigDecimal before = balance();
        Dialog dialog = openBalanceDialog();
        // The dialog is expected to print the balance as a double followed by 元, so 150.50 shows
        // as 150.5元.
        assertEquals(before.doubleValue() + "元", ((TextView) dialog.findViewById(R.id.predeposit_num)).getText().toString());
        typePassword(dialog, "123456");

        // The result screen is started only once the dialog has closed.
        waitFor(() -> !dialog.isShowing());
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(IDBOrderPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(order.getOrder_id(), result.getStringExtra("orderId"));
        Activity resultScreen = Robolectric.buildActivity(IDBOrderPayResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.order_view).getVisibility());
        assertEquals("20", orderDetail(order.getOrder_id()).get("order_state").getAsString());
        // The balance must drop by exactly the order price.
        assertEquals(before.subtract(BigDecimal.valueOf(order.getOrder_price())).doubleValue(), balance().doubleValue(), 0.001);
        // A paid order is taken off the list so teardown does not cancel it.
        unpaidOrders.remove(order.getOrder_id());
    }

    @Test
    public void balancePaymentRefusesAWrongPasswordAndTooLittleBalance() {
        // Read before any order, to show that the refused payments below leave the balance
        // untouched.
        BigDecimal before = balance();
        openSettlement(cartId("1053", 1), false);
        submit();
        Dialog dialog = openBalanceDialog();
        typePassword(dialog, "000000");
        // Lets the password reply arrive before the dialog, toast and progress view are checked.
        settle();
        assertTrue(dialog.isShowing());
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.animProgress).getVisibility());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("10", orderDetail(order.getOrder_id()).get("order_state").getAsString());
        tap(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());

        // The first order of this test stays listed for cancelling; this second order must cost
        // more than the balance, as the next assertion checks, to reach the too-little branch.
        openSettlement(cartId("1054", 1), false);
        submit();
        assertTrue(order.getOrder_price() > before.doubleValue());
        Dialog tooLittle = openBalanceDialog();
        typePassword(tooLittle, "123456");
        assertEquals("您的余额不足,请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(tooLittle.isShowing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("10", orderDetail(order.getOrder_id()).get("order_state").getAsString());
        // BigDecimal.equals also compares scale; both values come through the same balance() path.
        assertEquals(before, balance());
    }

    @Test
    public void alipayWechatAndAllinpayAnswerUnpaid() {
        openSettlement(cartId("1053", 1), false);
        submit();
        // Row 0 reports failure by toast alone and starts no screen.
        choosePayRow(0);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        choosePayRow(1);
        // Row 1 starts WXPayEntryActivity, which is built from that Intent and is expected to
        // finish at once with a cancel toast.
        Intent wx = waitForStarted(pay);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        Activity wxScreen = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(wxScreen.isFinishing());
        assertEquals("10", orderDetail(order.getOrder_id()).get("order_state").getAsString());

        // With hasG true, the pay screen offers a single row, which starts APPayActivity for a
        // result.
        openSettlement(cartId("1017", 1), true);
        submit();
        assertEquals(1, ((ListView) pay.findViewById(R.id.paystyle_lv)).getCount());
        choosePayRow(0);
        ShadowActivity.IntentForResult toAllinpay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1356, toAllinpay.requestCode);
        assertEquals(APPayActivity.class.getName(), toAllinpay.intent.getComponent().getClassName());
        Activity allinpay = Robolectric.buildActivity(APPayActivity.class, toAllinpay.intent).setup().get();
        // Drops the already queued start, so the assertNull below sees only what the result
        // handling starts.
        shadowOf(pay).clearNextStartedActivities();
        // The Allinpay screen's result is handed back by hand, as with the address screen.
        shadowOf(pay).receiveResult(toAllinpay.intent, shadowOf(allinpay).getResultCode(), shadowOf(allinpay).getResultIntent());
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("10", orderDetail(order.getOrder_id()).get("order_state").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the settlement screen with the extras the cart's settle button sends. */
    private void openSettlement(String cartIds, boolean onlyG) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDBSettlementActivity.class);
        intent.putExtra("cart_ids", cartIds);
        // Mirrors the extras the cart's settle button sends, with hasG taken from onlyG.
        intent.putExtra("isCart", 1);
        intent.putExtra("hasG", onlyG);
        settle = Robolectric.buildActivity(IDBSettlementActivity.class, intent).setup().get();
        // goods_price starts with ¥ only once the preview reply has filled it.
        waitFor(() -> text(settle, R.id.goods_price).startsWith("¥"));
    }

    /** Submits the settlement and opens the pay screen it starts. */
    private void submit() {
        tap(settle.findViewById(R.id.btn_submit_order));
        Intent toPay = waitForStarted(settle);
        assertEquals(IDBPayStyleActivity.class.getName(), toPay.getComponent().getClassName());
        // The id is recorded before the pay screen is built, so teardown cancels the order even if
        // a later step fails.
        order = (IDBOrderPayInfo) toPay.getSerializableExtra("orderInfo");
        unpaidOrders.add(order.getOrder_id());
        pay = Robolectric.buildActivity(IDBPayStyleActivity.class, toPay).setup().get();
        // A short idle lets the pay screen's first posted work run.
        idle(Duration.ofMillis(50));
    }

    private void choosePayRow(int position) {
        tapRow(pay.findViewById(R.id.paystyle_lv), position);
        // Picks a row and then confirms; row 2 is the balance row, as used by openBalanceDialog.
        tap(pay.findViewById(R.id.btn_enter_pay));
    }

    private Dialog openBalanceDialog() {
        // Remembers the dialog shown before, so an old dialog left from earlier steps cannot
        // satisfy the wait.
        Dialog previous = ShadowDialog.getLatestDialog();
        choosePayRow(2);
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The password view's first child is the EditText; filling it is enough to start the check,
     * with no confirm tap after it.
     */
    private static void typePassword(Dialog dialog, String password) {
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.pswView)).getChildAt(0)).setText(password);
    }

    private static Intent waitForStarted(Activity from) {
        // getNextStartedActivity removes the Intent from the queue, so the polled value must be
        // kept here rather than fetched again after the wait.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    private static void tapRow(ListView lv, int position) {
        // Passes the row's view and item id as a real tap would, then idles so the click handling
        // runs.
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
        idle(Duration.ofMillis(40));
    }

    private static String voucherPrice(ListView coupons, int position) {
        return ((IDBSettlement.VoucherListEntity) coupons.getAdapter().getItem(position)).getVoucher_price();
    }

    /** Puts the goods into member 1's cart and returns its cart id. */
    private static String cartId(String goodsId, int num) {
        // The add-to-cart reply must carry code 100.
        assertEquals(100, call(cb -> IDBApi.addShopCar(MEMBER, goodsId, String.valueOf(num), cb)).code);
        // The cart list is an array of groups, each with a "value" array of items; the first item
        // whose goods_id matches gives the cart_id.
        for (JsonElement group : JsonParser.parseString(call(cb -> IDBApi.getShopCarList(MEMBER, cb)).data).getAsJsonArray()) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("value")) {
                if (goodsId.equals(item.getAsJsonObject().get("goods_id").getAsString())) {
                    return item.getAsJsonObject().get("cart_id").getAsString();
                }
            }
        }
        throw new AssertionError("not in the cart: " + goodsId);
    }

    private static JsonObject orderDetail(String orderId) {
        return JsonParser.parseString(call(cb -> IDBApi.orderDetails(orderId, cb)).data).getAsJsonObject();
    }

    private static BigDecimal balance() {
        JsonObject money = JsonParser.parseString(call(cb -> IDBApi.GetMemberMoney(MEMBER, cb)).data).getAsJsonObject();
        // The spendable balance is drpMoney plus userMoney, for example 30.00 + 120.50 = 150.50.
        return money.get("drpMoney").getAsBigDecimal().add(money.get("userMoney").getAsBigDecimal());
    }
}
