/*
 * Covers return applications and service orders: the apply-return screen reached from an order's
 * detail or list row, its photo picker round trip, its local checks, and the service order lists
 * and detail screens. Tests log in as a seed member, open screens with explicit intents, and read
 * results from view ids, toasts and the intents Robolectric records. Picker results are handed
 * back with receiveResult, and server effects are checked either through a second screen or
 * through the serviceOrderDetail reply. viewWithPrefix finds a view by the start of its text.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBApplyReturnActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBOrderActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBOrderServiceOrderActivity;
import com.valbevo.mobile.activity.IDBServiceDetailsActivity;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28 apply for a return (member 1's seed orders 104 and 103, state 20), J29 service orders
 * (seed service 1 of order 110, and whichever service is still open).
 */
public class ServiceTest extends ShopTestBase {

    // J28: order detail › 申请退款 → all goods, a reason and a picked photo, uploaded, then ServiceAdd;
    // a submit the server refuses, retried, still sends the photo once.
    @Test
    public void applyReturnWithPhotoFromOrderDetail() throws Exception {
        putPicture("damage.png");
        login("13800138000");
        Activity detail = open(IDBOrderDetailsActivity.class, new Intent().putExtra("orderId", "104"));
        // The 申请退款 label shows that the detail has loaded.
        waitFor(() -> "申请退款".equals(text(detail.getWindow().getDecorView(), R.id.btn_tv_3)));
        // Before any return the detail offers no service orders.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_show_service_order).getVisibility());
        detail.findViewById(R.id.btn_tv_3).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Activity apply = open(IDBApplyReturnActivity.class, shadowOf(detail).getNextStartedActivity());
        ((CheckBox) apply.findViewById(R.id.btn_check_all)).setChecked(true);
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText(" ");
        GridView photos = apply.findViewById(R.id.goods_phone_gv);
        // Position 0 of the photo grid starts the image picker for a result.
        photos.performItemClick(null, 0, 0);
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        Activity picker = open(MultiImageSelectorActivity.class, pick);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        files.performItemClick(null, 0, 0);
        // The done button's label starts with "完成(1/" once one file is picked; only its prefix is
        // matched.
        viewWithPrefix(picker.getWindow().getDecorView(), "完成(1/").performClick();
        // Hands the picker's result back to the apply screen against the intent it started.
        shadowOf(apply).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two grid cells after one picked photo.
        assertEquals(2, photos.getAdapter().getCount());

        // The reason is a single space at this point; the toast is awaited rather than read at
        // once, and the retry below must still send the photo only once.
        apply.findViewById(R.id.btn_submit_order).performClick();
        waitFor(() -> "请填写申请原因".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText("外包装破损");
        apply.findViewById(R.id.btn_submit_order).performClick();
        waitFor(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The detail reloads on the broadcast and now offers the order's service orders.
        waitFor(() -> detail.findViewById(R.id.btn_show_service_order).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_show_service_order).performClick();
        Activity services = open(IDBOrderServiceOrderActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = services.findViewById(R.id.list);
        waitFor(() -> rowCount(list) == 1);
        View row = row(list, 0);
        assertEquals("处理中", text(row, R.id.service_state));
        // The row's tag is its service id, used to fetch the detail straight from the server.
        String detailData = call(r -> IDBApi.serviceOrderDetail((String) row.getTag(), r)).data;
        // split with limit -1 keeps trailing empty parts, so parts minus one counts the upload
        // URLs: one photo gives two parts, so 1.
        assertEquals(detailData, 1, detailData.split(Constant.URL + "/upload/", -1).length - 1);
    }

    // J28: the submit checks, and only the ticked goods go out with the quantity set on the stepper.
    @Test
    public void returnSendsOnlyTheTickedGoodsWithTheirQuantity() {
        login("13800138000");
        // Opens the orders list on the 待发货 tab, where seed order 103 sits.
        Activity orders = open(IDBOrderActivity.class, new Intent().putExtra("order_index", IDBStatus.ORDER_DFH));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) > 0);
        int position = 0;
        // Walks the rows until the one tagged 103.
        while (!"103".equals(row(list, position).getTag())) {
            position++;
        }
        // On a 20-state row btn2 is 申请退款.
        row(list, position).findViewById(R.id.btn2).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);

        Activity apply = open(IDBApplyReturnActivity.class, shadowOf(orders).getNextStartedActivity());
        View submit = apply.findViewById(R.id.btn_submit_order);
        submit.performClick();
        // With nothing ticked the first check is the goods selection.
        assertEquals("请你选择退货商品", ShadowToast.getTextOfLatestToast());
        ListView goods = apply.findViewById(R.id.goods_lv);
        assertEquals(2, goods.getChildCount());
        View second = goods.getChildAt(1);
        // Bought quantity 2, and the return count starts at the bought count.
        assertEquals("x2", text(second, R.id.goods_num));
        assertEquals("2", text(second, R.id.add_goods_num));
        second.findViewById(R.id.btn_subtract).performClick();
        assertEquals("1", text(second, R.id.add_goods_num));
        ((CheckBox) second.findViewById(R.id.check_box)).setChecked(true);
        // With goods ticked, the next check is the reason.
        submit.performClick();
        assertEquals("请你填写申请原因", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText("不想要了");
        submit.performClick();
        waitFor(apply::isFinishing);

        // Opens the service list for order 103 directly by its id.
        Activity services = open(IDBOrderServiceOrderActivity.class, new Intent().putExtra("orderId", "103"));
        RecyclerView serviceList = services.findViewById(R.id.list);
        waitFor(() -> rowCount(serviceList) == 1);
        RecyclerView lines = row(serviceList, 0).findViewById(R.id.order_good_lv);
        // Only the ticked line went out, with the lowered quantity 1.
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("x1", text(row(lines, 0), R.id.order_goods_num));
        assertEquals(text(second, R.id.goods_name), text(row(lines, 0), R.id.order_goods_name));
    }

    // J28: a return count lowered on the stepper can be raised back to the bought count after the list redraws.
    @Test
    public void loweredReturnCountRisesBackAfterTheListRedraws() {
        login("13800138000");
        Activity detail = open(IDBOrderDetailsActivity.class, new Intent().putExtra("orderId", "105"));
        waitFor(() -> "申请退款".equals(text(detail.getWindow().getDecorView(), R.id.btn_tv_3)));
        detail.findViewById(R.id.btn_tv_3).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Activity apply = open(IDBApplyReturnActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView goods = apply.findViewById(R.id.goods_lv);
        assertEquals("2", text(goods.getChildAt(0), R.id.add_goods_num));
        goods.getChildAt(0).findViewById(R.id.btn_subtract).performClick();
        assertEquals("1", text(goods.getChildAt(0), R.id.add_goods_num));
        // Ticking 全选 makes the list redraw; the plus button is then looked up again from the new
        // row.
        tap(apply.findViewById(R.id.btn_check_all));
        View plus = goods.getChildAt(0).findViewById(R.id.btn_add);
        assertTrue(plus.isEnabled());
        plus.performClick();
        // The count returns to the bought quantity of 2.
        assertEquals("2", text(goods.getChildAt(0), R.id.add_goods_num));
    }

    // J29: My tab › 退换货 lists the service orders; a row opens its detail (ServiceDetail).
    @Test
    public void serviceOrdersFromMyTabOpenTheirDetail() {
        login("13800138000");
        Activity main = open(IDBMainActivity.class, null);
        main.findViewById(R.id.btn_my).performClick();
        // Runs queued main-looper work so the My tab's buttons exist.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_order_thh).performClick();
        Activity orders = open(IDBOrderActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = orders.findViewById(R.id.list);
        waitFor(() -> rowCount(list) > 0);
        // Finds the first row still in 处理中.
        int open = 0;
        while (!"处理中".equals(text(row(list, open), R.id.service_state))) {
            open++;
        }
        View row = row(list, open);
        String serviceId = (String) row.getTag();
        String serviceNum = text(row, R.id.service_num);

        row.performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        // The row passes its tag as the serviceId extra.
        assertEquals(serviceId, next.getStringExtra("serviceId"));
        Activity detail = open(IDBServiceDetailsActivity.class, next);
        View root = detail.getWindow().getDecorView();
        // The detail fills from a server reply, so the test waits for the service number.
        waitFor(() -> text(root, R.id.service_num).length() > 0);
        assertEquals(serviceNum, text(root, R.id.service_num));
        assertEquals("处理中", text(root, R.id.service_status));
        assertTrue(((ListView) detail.findViewById(R.id.service_order_lv)).getAdapter().getCount() > 0);
        // The open service has one return line.
        assertEquals(1, ((ListView) detail.findViewById(R.id.return_lv)).getAdapter().getCount());
    }

    // J29: the service orders of one order (GetOrderService); a row opens its detail; the processed one is cancelled.
    @Test
    public void serviceOrdersOfOneOrderOpenDetailAndCancel() {
        login("13800138000");
        Activity services = open(IDBOrderServiceOrderActivity.class, new Intent().putExtra("orderId", "110"));
        RecyclerView list = services.findViewById(R.id.list);
        waitFor(() -> rowCount(list) == 1);
        View row = row(list, 0);
        assertEquals("已处理", text(row, R.id.service_state));
        row.performClick();
        Intent next = shadowOf(services).getNextStartedActivity();
        assertEquals(IDBServiceDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Seed order 110 has the single service with id "1".
        assertEquals("1", next.getStringExtra("serviceId"));

        Activity detail = open(IDBServiceDetailsActivity.class, next);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.service_status).length() > 0);
        assertEquals("已处理", text(root, R.id.service_status));
        assertEquals("已同意退款，款项已原路退回", text(root, R.id.tv_msg));
        // The processed service lists two return lines.
        assertEquals(2, ((ListView) detail.findViewById(R.id.return_lv)).getAdapter().getCount());

        // The services list is still open under the detail, so its row's cancel button can be
        // tapped.
        row.findViewById(R.id.btn2).performClick();
        okInDialog("取消订单");
        waitFor(() -> "已取消".equals(text(row(list, 0), R.id.service_state)));
        // A cancelled service hides the cancel button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn2).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static View viewWithPrefix(View root, String prefix) {
        // Depth-first search in child order; the first view whose text starts with the prefix
        // wins, and null means none.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithPrefix(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
