/*
 * Exercises the order list, order detail, logistics and review screens, reading screen state
 * through view ids and checking it against the server's own order list. Read-mostly tests log in
 * as the seed member MEMBER; tests that cancel or buy again call newMemberWithOrder so they own a
 * single unpaid order. Helpers build the list intent, open a detail and wait for its status,
 * flatten a row or the detail's bottom bar into a pipe-joined string of visible labels ("-" for
 * hidden ones), page the list by scrolling, and walk view trees for a given text. orders,
 * orderStates and order all go through one getOrderList call with a page size of 1000, so they see
 * the member's orders in one reply.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBGoodCommentActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBOrderActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBPayStyleActivity;
import com.valbevo.mobile.activity.IDBShowLogisticsActivity;
import com.valbevo.mobile.bean.IDBOrderPayInfo;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.LoadingFooter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24 orders list, J25 order detail, J26 logistics, J27 review. Member 1's seed orders (by
 * state) serve the read-mostly cases; cancel, buy again and the pay countdown run on a newly
 * registered member's own order.
 */
public class OrdersTest extends ShopTestBase {

    /**
     * Seed member whose orders cover every state the list and detail tests look up.
     */
    private static final String MEMBER = "13800138000";

    // J24: My tab › 待收货 opens the orders list on its tab; confirm receipt and remind shipping from rows.
    @Test
    public void myTabOpensOrdersWhereRowsConfirmReceiptAndRemindShipping() {
        login(MEMBER);
        Activity main = open(IDBMainActivity.class, null);
        main.findViewById(R.id.btn_my).performClick();
        // Runs queued main-looper work so the My tab's views exist before btn_order_dsh is looked
        // up.
        idle();
        main.findViewById(R.id.btn_order_dsh).performClick();
        // getNextStartedActivity consumes the recorded intent; the tab index defaults to 0 if the
        // tap did not set it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IDBStatus.ORDER_DSH, next.getIntExtra("order_index", 0));

        Activity orders = open(IDBOrderActivity.class, next);
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) > 0);
        // Remembered so the check after confirming can prove exactly one row left the 待收货 tab.
        int before = rowCount(list);
        View row = row(list, 0);
        assertEquals("待收货", text(row, R.id.order_state));
        row.findViewById(R.id.btn1).performClick();
        okInDialog("确认收货");
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 1, rowCount(list));

        // The state tab is found by its label, searching the whole window.
        viewWithText(orders.getWindow().getDecorView(), "待发货").performClick();
        waitFor(() -> rowCount(list) > 0);
        row = row(list, 0);
        assertEquals("提醒发货", text(row, R.id.btn1));
        row.findViewById(R.id.btn1).performClick();
        // String.valueOf turns a missing toast into "null", so the check keeps waiting instead of
        // throwing on startsWith.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已提醒"));
    }

    // J24: cancel a row's unpaid order, then buy it again: the goods go to the cart and the screen closes.
    @Test
    public void rowCancelsAnUnpaidOrderThenBuysItAgain() {
        newMemberWithOrder();
        Activity orders = open(IDBOrderActivity.class, ordersIntent(IDBStatus.ORDER_ALL));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) == 1);
        // On an unpaid row btn2 is the cancel button, as the "10/0" entry in the state table
        // shows.
        row(list, 0).findViewById(R.id.btn2).performClick();
        okInDialog("取消订单");
        // In the 全部 tab the cancelled order stays as the only row; only its state label changes.
        waitFor(() -> rowCount(list) == 1 && "已取消".equals(text(row(list, 0), R.id.order_state)));

        View row = row(list, 0);
        assertEquals("重新购买", text(row, R.id.btn1));
        row.findViewById(R.id.btn1).performClick();
        waitFor(orders::isFinishing);
        // createOrder placed one goods at quantity 1, so buying again leaves a cart count of "1".
        assertEquals("1", call(r -> IDBApi.CartNum(CacheConfig.getInst().getUserID(), r)).data);
    }

    // J24: when the pay countdown of an unpaid row runs out, the order is cancelled and the tab reloads.
    @Test
    public void payCountdownEndCancelsTheOrder() {
        String orderId = newMemberWithOrder();
        // The unpaid tab, where the pay block and countdown show.
        Activity orders = open(IDBOrderActivity.class, ordersIntent(IDBStatus.ORDER_DFK));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay).getVisibility());
        // A fresh order's remaining time reads 23 or 24 hours, e.g. "23:59:58".
        assertTrue(text(row, R.id.pay_time).matches("2[34]:\\d\\d:\\d\\d"));

        // Advances the main looper a full day so the countdown ticks run to zero without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        // The last tick waits behind the frame its own text change asked for, a few milliseconds on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return "00:00:00".equals(text(row, R.id.pay_time));
        });
        // The server's state for this order becomes "0", the value the state table labels 已取消.
        waitFor(() -> "0".equals(orderStates(CacheConfig.getInst().getUserID()).get(orderId)));
        waitFor(() -> shows(orders.findViewById(R.id.emptyLayout), "您还没有相关订单"));
        assertEquals(0, rowCount(list));
    }

    // J24: scrolling pages through every order to the end; each row's label and buttons follow its state.
    @Test
    public void allOrdersPageToTheEndAndEachRowShowsItsStateButtons() {
        login(MEMBER);
        Activity orders = open(IDBOrderActivity.class, ordersIntent(IDBStatus.ORDER_ALL));
        RecyclerView list = orders.findViewById(R.id.order_list);
        // The first page holds 10 rows.
        waitFor(() -> rowCount(list) == 10);
        // At most five more scrolls; each waits while the footer is Loading and the loop stops
        // once it reports TheEnd.
        for (int page = 0; page < 5 && footer(list) != LoadingFooter.State.TheEnd; page++) {
            scrollToEnd(list);
            waitFor(() -> footer(list) != LoadingFooter.State.Loading);
        }
        assertEquals(LoadingFooter.State.TheEnd, footer(list));

        // The server's full list, used both for the row count and for each row's expected state.
        List<JsonObject> all = orders(CacheConfig.getInst().getUserID());
        assertTrue(all.size() > 10);
        assertEquals(all.size(), rowCount(list));
        // Keys are order_state/evaluation_state; values are the state label, btn1, btn2 and the
        // pay block, e.g. "40/1" expects 已评价 with only 再次购买 shown.
        Map<String, String> expected = new HashMap<>();
        expected.put("10/0", "待付款|-|取消|pay");
        expected.put("20/0", "待发货|提醒发货|申请退款|-");
        expected.put("30/0", "待收货|确认收货|查看物流|-");
        expected.put("40/0", "待评价|再次购买|评价|-");
        expected.put("40/1", "已评价|再次购买|-|-");
        expected.put("0/0", "已取消|重新购买|-|-");
        for (int i = 0; i < all.size(); i++) {
            JsonObject order = all.get(i);
            View row = row(list, i);
            // Rows are tagged with their order id, so the list must keep the server's order,
            // newest first.
            assertEquals(order.get("order_id").getAsString(), row.getTag());
            String key = order.get("order_state").getAsString() + "/" + order.get("evaluation_state").getAsString();
            // The key is the failure message; a state missing from the table gives a null
            // expectation and fails.
            assertEquals(key, expected.get(key), text(row, R.id.order_state) + "|" + shown(row, R.id.btn1)
                    + "|" + shown(row, R.id.btn2) + "|" + (row.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE ? "pay" : "-"));
        }
    }

    // J24: tapping one state tab and at once another shows only the second tab's orders.
    @Test
    public void quickTabSwitchShowsOnlyTheLastTabsOrders() {
        login(MEMBER);
        Activity orders = open(IDBOrderActivity.class, ordersIntent(IDBStatus.ORDER_DPJ));
        RecyclerView list = orders.findViewById(R.id.order_list);
        // Lets the 待评价 tab's first load finish before the switch.
        settle();
        View tabs = orders.findViewById(R.id.state_tab);
        // Two taps with no waiting between them, so the 全部 request is still pending when 待发货 is
        // requested.
        viewWithText(tabs, "全部").performClick();
        viewWithText(tabs, "待发货").performClick();
        settle();
        assertTrue(rowCount(list) > 0);
        // A late 全部 reply would add rows of other states, which this loop would catch.
        for (int i = 0; i < rowCount(list); i++) {
            assertEquals("待发货", text(row(list, i), R.id.order_state));
        }
    }

    // J24: a refresh event (sent after cancel, pay or review) reloads the list from its first page.
    @Test
    public void refreshEventAfterPagingReloadsTheFirstPage() {
        login(MEMBER);
        Activity orders = open(IDBOrderActivity.class, ordersIntent(IDBStatus.ORDER_ALL));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) == 10);
        String first = (String) row(list, 0).getTag();
        scrollToEnd(list);
        // A second page has been appended beyond the first 10 rows.
        waitFor(() -> rowCount(list) > 10);

        // Posted straight on the default EventBus, with no cancel, pay or review needed.
        EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
        // Waits for rows and for the empty layout to hide before counting.
        waitFor(() -> rowCount(list) > 0 && loaded(orders));
        // Back to one page of 10 rows with the same first order, not the pages loaded before.
        assertEquals(10, rowCount(list));
        assertEquals(first, row(list, 0).getTag());
    }

    // J25: the detail's status and bottom buttons for each order state; confirm receipt there moves 30 to 40.
    @Test
    public void detailShowsEachStatesButtonsAndConfirmsReceipt() {
        login(MEMBER);
        Map<String, String> byState = new HashMap<>();
        // putIfAbsent keeps the first, newest order of each state.
        for (JsonObject order : orders(CacheConfig.getInst().getUserID())) {
            byState.putIfAbsent(order.get("order_state").getAsString(), order.get("order_id").getAsString());
        }
        // Format per detailBar: status, btn_tv_1 to btn_tv_4, pay block; a cancelled order shows
        // only 重新购买 on btn_tv_4.
        assertEquals("已取消|-|-|-|重新购买|-", detailBar(byState.get("0")));
        assertEquals("待付款|-|-|取消订单|-|pay", detailBar(byState.get("10")));
        assertEquals("待发货|-|-|申请退款|提醒发货|-", detailBar(byState.get("20")));
        // The 待收货 detail is kept open so its confirm button can be driven.
        Activity detail = detail(byState.get("30"));
        assertEquals("待收货|-|-|退款/退货|确认收货|-", detailBar(detail));

        detail.findViewById(R.id.btn_tv_4).performClick();
        okInDialog("确认收货");
        // Waits for the new status text and then for the empty layout to hide before reading the
        // bar.
        waitFor(() -> "待评价".equals(text(detail.getWindow().getDecorView(), R.id.order_status_tv)));
        waitFor(() -> loaded(detail));
        // Confirming moves the order from state 30 to 40, which brings 申请退货 and the review
        // buttons.
        assertEquals("待评价|-|申请退货|评价订单|再次购买|-", detailBar(detail));
    }

    // J25: from the detail of an unpaid order: pay opens the pay screen with the order; cancel, then buy again.
    @Test
    public void detailPaysCancelsAndBuysAgain() {
        String orderId = newMemberWithOrder();
        Activity detail = detail(orderId);
        detail.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(IDBPayStyleActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the order as a serializable IDBOrderPayInfo under "orderInfo".
        IDBOrderPayInfo info = (IDBOrderPayInfo) pay.getSerializableExtra("orderInfo");
        assertEquals(orderId, info.getOrder_id());
        // The default is true, so this passes only if the extra was put as false.
        assertFalse(pay.getBooleanExtra("hasG", true));

        // On an unpaid detail btn_tv_3 is 取消订单.
        detail.findViewById(R.id.btn_tv_3).performClick();
        okInDialog("取消订单");
        waitFor(() -> "已取消".equals(text(detail.getWindow().getDecorView(), R.id.order_status_tv)));
        assertEquals("重新购买", text(detail.getWindow().getDecorView(), R.id.btn_tv_4));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_tv_3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());

        // After cancelling, btn_tv_4 reads 重新购买.
        detail.findViewById(R.id.btn_tv_4).performClick();
        waitFor(detail::isFinishing);
        assertEquals("1", call(r -> IDBApi.CartNum(CacheConfig.getInst().getUserID(), r)).data);
    }

    // J26: the detail's logistics line opens the tracking screen (WayInfo); an order not shipped shows none.
    @Test
    public void logisticsFromDetailAndNoneForUnshippedOrder() {
        login(MEMBER);
        // Seed order 110 has tracking data; 105 below has none.
        Activity detail = detail("110");
        View line = detail.findViewById(R.id.logistics_info_view);
        assertEquals(View.VISIBLE, line.getVisibility());
        line.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(IDBShowLogisticsActivity.class.getName(), next.getComponent().getClassName());

        Activity logistics = open(IDBShowLogisticsActivity.class, next);
        View root = logistics.getWindow().getDecorView();
        // The tracking screen fills its text from a server reply, so the test waits for the
        // company line.
        waitFor(() -> text(root, R.id.logistics_company).length() > 0);
        assertEquals("物流公司：顺丰速运", text(root, R.id.logistics_company));
        assertEquals("运单编号：SF1023000260", text(root, R.id.waybill_number));
        // The tracking screen shows the same order time as the detail.
        assertEquals(text(detail.getWindow().getDecorView(), R.id.order_time), text(root, R.id.order_time));
        ListView steps = logistics.findViewById(R.id.logistics_lv);
        assertEquals(3, steps.getAdapter().getCount());
        // The detail's one-line logistics summary matches the first step in the list.
        assertEquals(text(detail.getWindow().getDecorView(), R.id.logistics_info),
                text(steps.getAdapter().getView(0, null, steps), R.id.logistics_info));

        // Opens tracking directly with the orderId extra, without going through the detail.
        Intent unshipped = new Intent().putExtra("orderId", "105");
        Activity none = open(IDBShowLogisticsActivity.class, unshipped);
        waitFor(() -> shows(none.findViewById(R.id.emptyLayout), "暂无物流信息"));
    }

    // J27: 评价 on a 待评价 row opens the review screen; submitting rates each goods and the order leaves the tab.
    @Test
    public void reviewFromRowRemovesTheOrderFromToReview() {
        login(MEMBER);
        Activity orders = open(IDBOrderActivity.class, ordersIntent(IDBStatus.ORDER_DPJ));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) > 0);
        View row = row(list, 0);
        String orderId = (String) row.getTag();
        // On a 待评价 row btn2 is 评价, as in the state table.
        assertEquals("评价", text(row, R.id.btn2));
        row.findViewById(R.id.btn2).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(IDBGoodCommentActivity.class.getName(), next.getComponent().getClassName());

        Activity comment = open(IDBGoodCommentActivity.class, next);
        ListView goods = comment.findViewById(R.id.common_lv);
        // One rating row per goods in the server's copy of the order.
        assertEquals(order(orderId).getAsJsonArray("goods").size(), goods.getChildCount());
        ((RatingBar) goods.getChildAt(0).findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) goods.getChildAt(0).findViewById(R.id.common_edt)).setText("很好");
        comment.findViewById(R.id.nimin_common).performClick();
        comment.findViewById(R.id.commit_tv).performClick();
        waitFor(comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The list reloads after the review; the empty layout hides once it has data.
        waitFor(() -> loaded(orders));
        for (int i = 0; i < rowCount(list); i++) {
            assertFalse(orderId.equals(row(list, i).getTag()));
        }
        // evaluation_state "1" is the value the state table labels 已评价.
        assertEquals("1", order(orderId).get("evaluation_state").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers and logs in a new member with one address and one unpaid order; its id. */
    private String newMemberWithOrder() {
        // loginFreshMember returns the new user id; the cached user name is reused as the address
        // phone.
        String userId = loginFreshMember();
        String mobile = CacheConfig.getInst().getUserName();
        String addressId = call(r -> IDBApi.addShoppingaddress(userId, "王五", "440305", "440300",
                "广东省 深圳市 南山区", "科技园路2号", "", mobile, "", "1", r)).data;
        // The reply code must be 100 before data is parsed as a JSON object holding order_id.
        Reply order = call(r -> IDBApi.createOrder(userId, "1053", 1, "", addressId, 0, "online", "", "", r));
        assertEquals(100, order.code);
        return JsonParser.parseString(order.data).getAsJsonObject().get("order_id").getAsString();
    }

    private static Intent ordersIntent(int orderIndex) {
        return new Intent().putExtra("order_index", orderIndex);
    }

    private Activity detail(String orderId) {
        Activity detail = open(IDBOrderDetailsActivity.class, new Intent().putExtra("orderId", orderId));
        // Ready once the status text is filled from the server.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.order_status_tv).length() > 0);
        return detail;
    }

    private String detailBar(String orderId) {
        return detailBar(detail(orderId));
    }

    /** Status text, then btn_tv_1..4 ("-" when hidden), then the pay block. */
    private static String detailBar(Activity detail) {
        // Reads every button from the window, so hidden ones show as "-".
        View root = detail.getWindow().getDecorView();
        return text(root, R.id.order_status_tv) + "|" + shown(root, R.id.btn_tv_1) + "|" + shown(root, R.id.btn_tv_2)
                + "|" + shown(root, R.id.btn_tv_3) + "|" + shown(root, R.id.btn_tv_4)
                + "|" + (detail.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE ? "pay" : "-");
    }

    private static LoadingFooter.State footer(RecyclerView list) {
        return RecyclerViewStateUtils.getFooterViewState(list);
    }

    /** A drag to the bottom of the list that ends at rest, as a finger does. */
    private static void scrollToEnd(RecyclerView list) {
        // scrollBy alone never changes the scroll state; a one-pixel smooth scroll then stopScroll
        // passes the list through a scroll and back to idle.
        list.scrollBy(0, 1000000);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's empty layout is hidden: its data arrived. */
    private static boolean loaded(Activity screen) {
        // Hidden empty layout means the screen has its data.
        return screen.findViewById(R.id.emptyLayout).getVisibility() == View.GONE;
    }

    /**
     * True only when root is visible and a view with exactly this text exists under it and is
     * visible; a missing view gives false.
     */
    private static boolean shows(View root, String text) {
        View view = viewWithText(root, text);
        return root.getVisibility() == View.VISIBLE && view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Casts the view to TextView, so the id must name a text view.
     */
    private static String shown(View root, int id) {
        View v = root.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
    }

    private static View viewWithText(View root, String text) {
        // Depth-first search in child order; the first view whose whole text equals the given text
        // wins, and null means none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The member's orders as the server lists them (all states, newest first). */
    private static List<JsonObject> orders(String userId) {
        List<JsonObject> list = new ArrayList<>();
        // One page of up to 1000 orders, so a member with more would be cut short.
        for (JsonElement e : JsonParser.parseString(call(r -> IDBApi.getOrderList(0, userId, 1, 1000, r)).data).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static Map<String, String> orderStates(String userId) {
        // Maps order id to order_state; a repeated id keeps the later entry.
        Map<String, String> states = new HashMap<>();
        for (JsonObject o : orders(userId)) {
            states.put(o.get("order_id").getAsString(), o.get("order_state").getAsString());
        }
        return states;
    }

    private static JsonObject order(String orderId) {
        for (JsonObject o : orders(CacheConfig.getInst().getUserID())) {
            if (o.get("order_id").getAsString().equals(orderId)) {
                return o;
            }
        }
        // An unknown id fails the test with the id in the message.
        throw new AssertionError("no order " + orderId);
    }
}
