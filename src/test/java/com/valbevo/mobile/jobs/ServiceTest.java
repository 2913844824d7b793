package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBApplyReturnActivity;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBOrderActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBOrderServiceOrderActivity;
import com.valbevo.mobile.activity.IDBServiceDetailsActivity;
import com.valbevo.mobile.callback.IDBAddAddressCallBack;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28 apply for a return (member 1's seed orders 104 and 103, state 20), J29 service orders
 * (seed service 1 of order 110, and whichever service is still open).
 */
public class ServiceTest extends ShopTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        // Screens left alive stay subscribed to the shared EventBus.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    // J28: order detail › 申请退款 → all goods, a reason and a picked photo, uploaded, then ServiceAdd;
    // a submit the server refuses, retried, still sends the photo once.
    @Test
    public void applyReturnWithPhotoFromOrderDetail() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "damage.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logIn();
        Activity detail = start(IDBOrderDetailsActivity.class, new Intent().putExtra("orderId", "104"));
        waitFor(() -> "申请退款".equals(text(detail.getWindow().getDecorView(), R.id.btn_tv_3)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_show_service_order).getVisibility());
        detail.findViewById(R.id.btn_tv_3).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Activity apply = start(IDBApplyReturnActivity.class, shadowOf(detail).getNextStartedActivity());
        ((CheckBox) apply.findViewById(R.id.btn_check_all)).setChecked(true);
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText(" ");
        GridView photos = apply.findViewById(R.id.goods_phone_gv);
        photos.performItemClick(null, 0, 0);
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        Activity picker = start(MultiImageSelectorActivity.class, pick);
        ListView files = (ListView) viewOfType(picker.getWindow().getDecorView(), ListView.class);
        files.performItemClick(null, 0, 0);
        viewWithPrefix(picker.getWindow().getDecorView(), "完成(1/").performClick();
        shadowOf(apply).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount());

        apply.findViewById(R.id.btn_submit_order).performClick();
        waitFor(() -> "请填写申请原因".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText("外包装破损");
        apply.findViewById(R.id.btn_submit_order).performClick();
        waitFor(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The detail reloads on the broadcast and now offers the order's service orders.
        waitFor(() -> detail.findViewById(R.id.btn_show_service_order).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_show_service_order).performClick();
        Activity services = start(IDBOrderServiceOrderActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = services.findViewById(R.id.list);
        waitFor(() -> rowCount(list) == 1);
        View row = row(list, 0);
        assertEquals("处理中", text(row, R.id.service_state));
        String detailData = send(r -> IDBApi.serviceOrderDetail((String) row.getTag(), r)).data;
        assertEquals(detailData, 1, detailData.split(Constant.URL + "/upload/", -1).length - 1);
    }

    // J28: the submit checks, and only the ticked goods go out with the quantity set on the stepper.
    @Test
    public void returnSendsOnlyTheTickedGoodsWithTheirQuantity() {
        logIn();
        Activity orders = start(IDBOrderActivity.class, new Intent().putExtra("order_index", 102));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitFor(() -> rowCount(list) > 0);
        int position = 0;
        while (!"103".equals(row(list, position).getTag())) {
            position++;
        }
        row(list, position).findViewById(R.id.btn2).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);

        Activity apply = start(IDBApplyReturnActivity.class, shadowOf(orders).getNextStartedActivity());
        View submit = apply.findViewById(R.id.btn_submit_order);
        submit.performClick();
        assertEquals("请你选择退货商品", ShadowToast.getTextOfLatestToast());
        ListView goods = apply.findViewById(R.id.goods_lv);
        assertEquals(2, goods.getChildCount());
        View second = goods.getChildAt(1);
        assertEquals("x2", text(second, R.id.goods_num));
        assertEquals("2", text(second, R.id.add_goods_num));
        second.findViewById(R.id.btn_subtract).performClick();
        assertEquals("1", text(second, R.id.add_goods_num));
        ((CheckBox) second.findViewById(R.id.check_box)).setChecked(true);
        submit.performClick();
        assertEquals("请你填写申请原因", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText("不想要了");
        submit.performClick();
        waitFor(apply::isFinishing);

        Activity services = start(IDBOrderServiceOrderActivity.class, new Intent().putExtra("orderId", "103"));
        RecyclerView serviceList = services.findViewById(R.id.list);
        waitFor(() -> rowCount(serviceList) == 1);
        RecyclerView lines = row(serviceList, 0).findViewById(R.id.order_good_lv);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("x1", text(row(lines, 0), R.id.order_goods_num));
        assertEquals(text(second, R.id.goods_name), text(row(lines, 0), R.id.order_goods_name));
    }

    // J29: My tab › 退换货 lists the service orders; a row opens its detail (ServiceDetail); cancel one that is open.
    @Test
    public void serviceOrdersFromMyTabOpenDetailAndCancel() {
        logIn();
        Activity main = start(IDBMainActivity.class, null);
        main.findViewById(R.id.btn_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_order_thh).performClick();
        Activity orders = start(IDBOrderActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = orders.findViewById(R.id.list);
        waitFor(() -> rowCount(list) > 0);
        int open = 0;
        while (!"处理中".equals(text(row(list, open), R.id.service_state))) {
            open++;
        }
        View row = row(list, open);
        String serviceId = (String) row.getTag();
        String serviceNum = text(row, R.id.service_num);

        row.performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(serviceId, next.getStringExtra("serviceId"));
        Activity detail = start(IDBServiceDetailsActivity.class, next);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.service_num).length() > 0);
        assertEquals(serviceNum, text(root, R.id.service_num));
        assertEquals("处理中", text(root, R.id.service_status));
        assertTrue(((ListView) detail.findViewById(R.id.service_order_lv)).getAdapter().getCount() > 0);
        assertEquals(1, ((ListView) detail.findViewById(R.id.return_lv)).getAdapter().getCount());

        row.findViewById(R.id.btn2).performClick();
        okInDialog("取消订单");
        waitFor(() -> "已取消".equals(text(row(list, rowOf(list, serviceId)), R.id.service_state)));
        assertEquals(View.GONE, row(list, rowOf(list, serviceId)).findViewById(R.id.btn2).getVisibility());
    }

    // J29: the service orders of one order (GetOrderService); a row opens its detail.
    @Test
    public void serviceOrdersOfOneOrderOpenTheirDetail() {
        logIn();
        Activity services = start(IDBOrderServiceOrderActivity.class, new Intent().putExtra("orderId", "110"));
        RecyclerView list = services.findViewById(R.id.list);
        waitFor(() -> rowCount(list) == 1);
        View row = row(list, 0);
        assertEquals("已处理", text(row, R.id.service_state));
        row.performClick();
        Intent next = shadowOf(services).getNextStartedActivity();
        assertEquals(IDBServiceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("serviceId"));

        Activity detail = start(IDBServiceDetailsActivity.class, next);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.service_status).length() > 0);
        assertEquals("已处理", text(root, R.id.service_status));
        assertEquals("已同意退款，款项已原路退回", text(root, R.id.tv_msg));
        assertEquals(2, ((ListView) detail.findViewById(R.id.return_lv)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    private void logIn() {
        Activity login = start(IDBLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800138000");
        ((EditText) login.findViewById(R.id.pass_et)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
    }

    private static void okInDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    private static int rowCount(RecyclerView list) {
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static int rowOf(RecyclerView list, String tag) {
        for (int i = 0; i < rowCount(list); i++) {
            if (tag.equals(row(list, i).getTag())) {
                return i;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    /** The row at position, bound by the list's own adapter into a new holder. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            adapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View viewWithPrefix(View root, String prefix) {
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

    private static View viewOfType(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewOfType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One server reply: its code and raw data. */
    private static final class Reply extends IDBAddAddressCallBack {
        volatile boolean done;
        int code;
        String data;

        @Override
        public void onRequstResponse(Object response, int code, String message) {
            this.code = code;
            this.data = (String) response;
        }

        @Override
        public void onAfter() {
            done = true;
        }
    }

    private static Reply send(Consumer<Reply> call) {
        Reply reply = new Reply();
        call.accept(reply);
        waitFor(() -> reply.done);
        return reply;
    }
}
