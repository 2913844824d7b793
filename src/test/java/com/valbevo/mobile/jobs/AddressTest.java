/*
 * Exercises the address book of a freshly logged-in member end to end through real activities,
 * plus the add and edit screens' save checks. Each step starts a screen from the intent the book
 * queued, fills fields, presses the title-bar save, waits for the screen to finish, and hands its
 * result code back to the book with returnTo, which waits for the reloaded row count. Rows are
 * read from the book's list adapter, so assertions see the adapter's data and the views it builds.
 * The area wheels only open after ParseProvinceDatas has filled cdMap, so every pickArea call
 * waits for that shared static state first.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBAddShoppingAddressActivity;
import com.valbevo.mobile.activity.IDBEditAddressActivity;
import com.valbevo.mobile.activity.IDBMyShoppingAddressActivity;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.valbevo.mobile.utils.ParseProvinceDatas;
import com.valbevo.mobile.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the address book of a fresh member: add with the area picker, edit, default, delete, pick at checkout. */
public class AddressTest extends ShopTestBase {

    /**
     * NATIVE graphics mode makes wheel.draw paint real pixels, which drawsCurrentItemText needs in
     * order to find the text colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addEditPickSetDefaultAndDelete() {
        loginFreshMember();
        IDBMyShoppingAddressActivity book = openBook(false);

        // Wheel indices 2, 1, 1 are asserted below to give area id "302" and the text "广东 深圳市
        // 福田区"; the row reports is_default "1" even though the default box was left unchecked.
        addAddress(book, "张三", 2, 1, 1, "科技园1号", false);
        IDBShippingAddressList first = row(book, 0);
        assertEquals("302", first.getArea_id());
        assertEquals("广东 深圳市 福田区", first.getArea_info());
        assertEquals("1", first.getIs_default());

        // Edit: the prefilled form, a new area from the picker.
        rowView(book, 0).findViewById(R.id.tv_edit).performClick();
        // The edit button queues the edit screen for a result; its intent carries the row being
        // edited, so the new activity must be built from that intent to see the prefilled name.
        Intent editIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(IDBEditAddressActivity.class, editIntent).setup().get();
        assertEquals("张三", text(edit, R.id.et_name));
        pickArea(edit, 0, 0, 1);
        assertEquals("北京 北京市 西城区", text(edit, R.id.et_address));
        edit.findViewById(R.id.btn_right).performClick();
        waitFor(edit::isFinishing);
        // The edit screen finishes with result code 500, and the book reloads on that code;
        // afterwards indices 0, 0, 1 show up as area id "38".
        assertEquals(500, shadowOf(edit).getResultCode());
        returnTo(book, editIntent, 500, 1);
        assertEquals("38", row(book, 0).getArea_id());

        // A second address, not default; its checkbox makes it the default.
        addAddress(book, "李四", 1, 0, 0, "南京路2号", false);
        // A second address added without the default box lands at row 1 with is_default "0".
        assertEquals("0", row(book, 1).getIs_default());
        rowView(book, 1).findViewById(R.id.iv_gouxuan).performClick();
        // After the checkbox tap the book reloads with the new default first, so both the flag and
        // the name are checked at row 0 until the reorder has happened.
        waitFor(() -> "1".equals(row(book, 0).getIs_default()) && "李四".equals(row(book, 0).getTrue_name()));
        assertEquals("0", row(book, 1).getIs_default());

        // Delete after the confirm dialog.
        rowView(book, 1).findViewById(R.id.tv_delete).performClick();
        // Deletion goes through the confirm dialog; nothing is removed until its OK button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> list(book).getAdapter().getCount() == 1);
        assertEquals("李四", row(book, 0).getTrue_name());

        // Checkout picks one and gets it back.
        IDBMyShoppingAddressActivity pick = openBook(true);
        ListView lv = list(pick);
        lv.performItemClick(rowView(pick, 0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked address comes back as a Serializable extra under "address", the only one left
        // after the delete.
        IDBShippingAddressList picked = (IDBShippingAddressList) shadowOf(pick).getResultIntent().getSerializableExtra("address");
        assertEquals("南京路2号", picked.getAddress());
    }

    /**
     * Each save click stops at the first failing field, so filling the fields one by one walks the
     * toasts in the order the screen checks them.
     */
    @Test
    public void addChecksEachFieldInOrder() {
        Activity add = Robolectric.buildActivity(IDBAddShoppingAddressActivity.class).setup().get();
        assertSaveToast(add, "姓名不能为空");
        type(add, R.id.et_name, "张三");
        assertSaveToast(add, "联系电话不能为空");
        type(add, R.id.et_phone, "12345678901");
        // An 11-digit number starting "12" is refused, while "13912345678" on the next attempt
        // passes the phone check.
        assertSaveToast(add, "请输入正确的手机号码");
        type(add, R.id.et_phone, "13912345678");
        assertSaveToast(add, "请先选择收货地址");
        ((TextView) add.findViewById(R.id.et_address)).setText("北京 北京市 东城区");
        assertSaveToast(add, "请先填写详细地址");
        type(add, R.id.et_address_detail, "长安街1号");
        // The add screen's ID checks toast an empty text, and nothing is sent.
        assertSaveToast(add, "");
        type(add, R.id.et_IDnum, "110105194912310021");
        assertSaveToast(add, "");
        assertFalse(add.isFinishing());
    }

    @Test
    public void editChecksTheIdNumber() {
        // The stored address has an empty idcard, which is what makes the ID number the first
        // field the edit screen rejects.
        IDBShippingAddressList address = new Gson().fromJson("{\"address_id\":\"1\",\"true_name\":\"张三\","
                + "\"mob_phone\":\"13912345678\",\"area_id\":\"37\",\"area_info\":\"北京 北京市 东城区\","
                + "\"address\":\"长安街1号\",\"idcard\":\"\",\"is_default\":\"1\"}", IDBShippingAddressList.class);
        Intent intent = new Intent().putExtra("shippingAddress", address);
        Activity edit = Robolectric.buildActivity(IDBEditAddressActivity.class, intent).setup().get();
        assertSaveToast(edit, "请先填写身份证号码");
        // 17 digits fail the edit screen's ID format check.
        type(edit, R.id.et_IDnum, "11010519491231002");
        assertSaveToast(edit, "请输入正确的身份证号码");
        assertFalse(edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static void assertSaveToast(Activity a, String message) {
        // The toast shadow is cleared first so the latest toast can only come from this click.
        ShadowToast.reset();
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Drives the add screen from the book's "新增地址" and waits for the reloaded list. */
    private static void addAddress(IDBMyShoppingAddressActivity book, String name, int province, int city, int district,
                                   String street, boolean asDefault) {
        // The row count is taken before adding so the wait after the add can expect exactly one
        // more row.
        int before = list(book).getAdapter().getCount();
        book.findViewById(R.id.btn_right).performClick();
        Intent addIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(IDBAddShoppingAddressActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(IDBAddShoppingAddressActivity.class, addIntent).setup().get();
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, "13912345678");
        pickArea(add, province, city, district);
        type(add, R.id.et_address_detail, street);
        // ID_CARD comes from ShopTestBase; the add screen needs an ID number before it will save.
        type(add, R.id.et_IDnum, ID_CARD);
        ((CheckBox) add.findViewById(R.id.cb_default)).setChecked(asDefault);
        add.findViewById(R.id.btn_right).performClick();
        waitFor(add::isFinishing);
        // The add screen finishes with result code 200; returnTo delivers that same code to the
        // book.
        assertEquals(200, shadowOf(add).getResultCode());
        returnTo(book, addIntent, 200, before + 1);
    }

    /** Opens the area field's wheel dialog, lets it lay out, turns the three wheels and confirms. */
    private static void pickArea(Activity a, int province, int city, int district) {
        // The book parses the area asset on a thread; jsonString has 4 cities, each with districts.
        waitFor(() -> ParseProvinceDatas.cdMap != null && ParseProvinceDatas.cdMap.size() == 4);
        a.findViewById(R.id.et_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling the main looper lets the dialog lay the wheels out, since drawsCurrentItemText
        // needs a non-zero width and height.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = dialog.findViewById(R.id.wv_province);
        assertTrue(drawsCurrentItemText(wheel));
        wheel.setCurrentItem(province);
        ((WheelView) dialog.findViewById(R.id.wv_city)).setCurrentItem(city);
        ((WheelView) dialog.findViewById(R.id.wv_regional)).setCurrentItem(district);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawsCurrentItemText(wheel));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Draws the laid-out wheel and looks for the items' text colour on the middle rows, where the current item sits. */
    private static boolean drawsCurrentItemText(WheelView wheel) {
        // The bitmap is sized from the laid-out wheel, so the wheel must be at least 17 pixels
        // tall for the scan rows below to exist.
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        int middle = wheel.getHeight() / 2;
        int textColor = Color.parseColor("#585858");
        // Only the 17 rows from middle-8 to middle+8 are scanned, each one fully across, and the
        // method returns on the first pixel that exactly matches the text colour.
        for (int y = middle - 8; y <= middle + 8; y++) {
            for (int x = 0; x < wheel.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == textColor) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the result to the book as if the child screen had returned, then waits until the
     * reloaded adapter holds the expected number of rows.
     */
    private static void returnTo(IDBMyShoppingAddressActivity book, Intent request, int resultCode, int rows) {
        shadowOf(book).receiveResult(request, resultCode, null);
        waitFor(() -> list(book).getAdapter().getCount() == rows);
    }

    /**
     * Builds the book with the settle extra and waits until loading is over, which is when the
     * empty layout is hidden or its spinner is gone.
     */
    private static IDBMyShoppingAddressActivity openBook(boolean settle) {
        Intent intent = new Intent().putExtra("settle", settle);
        IDBMyShoppingAddressActivity book = Robolectric.buildActivity(IDBMyShoppingAddressActivity.class, intent).setup().get();
        View empty = book.findViewById(R.id.emptyLayout);
        // Loaded: the empty layout is hidden (rows) or shows the no-address state without the spinner.
        waitFor(() -> empty.getVisibility() != View.VISIBLE || empty.findViewById(R.id.animProgress).getVisibility() != View.VISIBLE);
        return book;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview_shoppingaddress);
    }

    private static IDBShippingAddressList row(Activity a, int position) {
        return (IDBShippingAddressList) list(a).getAdapter().getItem(position);
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row view for that position, whose
     * buttons act on that row's data.
     */
    private static View rowView(Activity a, int position) {
        ListView lv = list(a);
        return lv.getAdapter().getView(position, null, lv);
    }
}
