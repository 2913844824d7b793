/*
 * Drives the main screen's cart tab against the server: carts are seeded through IDBApi, the
 * fragment's expandable list is read through its adapter and laid-out child rows, and quantities
 * are checked back on the server with cartNums. openCart must run before any row, adapter or text
 * helper, because it sets the main and cart fields that they all read. Rows are found by the goods
 * id stored as the tag of their name view, and group rows by the Integer tag on their check box,
 * so only laid-out rows can be found. The tall screen qualifier gives the list room to lay out
 * every row these carts hold.
 */
package com.valbevo.mobile.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBSettlementActivity;
import com.valbevo.mobile.bean.IDBShopCarGoods;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBShopCarFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the cart tab — list, select with totals, edit quantity, change spec, delete, the "G" reminder. */
@Config(qualifiers = "h1400dp")
public class CartTest extends ShopTestBase {

    /**
     * Set by openCart; it is the activity whose started intents the settlement test reads.
     */
    private IDBMainActivity main;
    /**
     * Root view of the cart fragment; every view lookup in the helpers starts here.
     */
    private View cart;

    /**
     * With quantities 2 and 1 in a single group, selecting only 1053 gives ¥138.00 and "结算(2)",
     * which makes one unit ¥69.00 and the count the item's quantity rather than its row.
     */
    @Test
    public void cartListsSelectsEditsAndDeletes() {
        String user = loginFreshMember();
        addToCart(user, "1053", 2);
        addToCart(user, "1052", 1);
        openCart();
        assertEquals(1, adapter().getGroupCount());
        assertEquals("国内仓发货", ((IDBShopCarGoods) adapter().getGroup(0)).getTitle());
        assertEquals(2, adapter().getChildrenCount(0));

        tap(row("1053").findViewById(R.id.goods_check_box));
        assertEquals("¥138.00", text(R.id.shopcar_totla_price));
        assertEquals("结算(2)", text(R.id.shopcar_settlement));

        // The title bar's right button switches the rows into edit mode, which shows the plus
        // button used next.
        tap(cart.findViewById(R.id.title_bar).findViewById(R.id.btn_right));
        View add = row("1053").findViewById(R.id.btn_add);
        tap(add);
        // The plus button stays disabled until the server answers, so waiting for it to re-enable
        // marks the end of the update; 3 × ¥69.00 gives ¥207.00.
        waitFor(add::isEnabled);
        assertEquals("3", ((TextView) row("1053").findViewById(R.id.add_goods_num)).getText().toString());
        assertEquals("¥207.00", text(R.id.shopcar_totla_price));
        assertEquals(3, cartNums(user).get("1053").intValue());

        // The delete acts on the selected 1053 row; the test waits first for the server and then
        // for the list, which is left with 1052 alone.
        tap(cart.findViewById(R.id.shopcar_del));
        waitFor(() -> !cartNums(user).containsKey("1053"));
        waitFor(() -> adapter().getGroupCount() == 1 && adapter().getChildrenCount(0) == 1);
        assertEquals("1052", ((IDBShopCarGoods.ValueEntity) adapter().getChild(0, 0)).getGoods_id());
    }

    @Test
    public void totalsUseMemberPriceOnlyForMembers() {
        // A fresh member pays the regular price: 2 × ¥69.00 gives ¥138.00.
        String user = loginFreshMember();
        addToCart(user, "1053", 2);
        openCart();
        tap(row("1053").findViewById(R.id.goods_check_box));
        assertEquals("¥138.00", text(R.id.shopcar_totla_price));

        // User "1" is seeded with one 1053 only if its server cart is empty, so the first row
        // always exists; its total must equal the vip price times its quantity at scale 2, and
        // that price must differ from the regular one.
        login("13800138000");
        if (cartNums("1").isEmpty()) {
            addToCart("1", "1053", 1);
        }
        openCart();
        IDBShopCarGoods.ValueEntity item = (IDBShopCarGoods.ValueEntity) adapter().getChild(0, 0);
        tap(row(item.getGoods_id()).findViewById(R.id.goods_check_box));
        BigDecimal num = new BigDecimal(item.getGoods_num());
        assertEquals("¥" + new BigDecimal(item.getGoods_vip_price()).multiply(num).setScale(2),
                text(R.id.shopcar_totla_price));
        assertNotEquals(item.getGoods_price(), item.getGoods_vip_price());
    }

    /**
     * 1053 and 1052 share group 0 and 1017 sits in group 1; a group box turns on only when all its
     * items are selected, and select-all only when all groups are.
     */
    @Test
    public void groupAndSelectAllStatesFollowTheItems() {
        String user = loginFreshMember();
        addToCart(user, "1053", 1);
        addToCart(user, "1052", 1);
        addToCart(user, "1017", 1);
        openCart();
        assertEquals(2, adapter().getGroupCount());
        ImageView checkAll = cart.findViewById(R.id.btn_check_all);

        tap(row("1053").findViewById(R.id.goods_check_box));
        assertFalse(checked(groupBox(0)));
        tap(row("1052").findViewById(R.id.goods_check_box));
        assertTrue(checked(groupBox(0)));
        assertFalse(checked(checkAll));
        // ¥69.00 + ¥59.00 = ¥128.00 for group 0, and adding group 1 gives ¥382.00, so 1017 counts
        // for ¥254.00.
        assertEquals("¥128.00", text(R.id.shopcar_totla_price));

        tap(groupBox(1));
        assertTrue(checked(row("1017").findViewById(R.id.goods_check_box)));
        assertTrue(checked(checkAll));
        assertEquals("¥382.00", text(R.id.shopcar_totla_price));

        // Tapping select-all while it is on clears every item, which zeroes the total and disables
        // settlement; a second tap selects everything again.
        tap(checkAll);
        assertFalse(checked(checkAll));
        assertFalse(checked(groupBox(0)));
        assertFalse(checked(row("1052").findViewById(R.id.goods_check_box)));
        assertEquals("¥0.00", text(R.id.shopcar_totla_price));
        assertFalse(cart.findViewById(R.id.shopcar_settlement).isEnabled());

        tap(checkAll);
        assertTrue(checked(groupBox(1)));
        assertEquals("¥382.00", text(R.id.shopcar_totla_price));
    }

    /**
     * With goods from both groups selected, settlement shows the reminder dialog and starts no
     * activity; after group 0 is cleared it goes ahead.
     */
    @Test
    public void mixedBondedAndOtherGoodsShowTheReminder() {
        String user = loginFreshMember();
        addToCart(user, "1053", 1);
        addToCart(user, "1017", 1);
        openCart();
        tap(cart.findViewById(R.id.btn_check_all));
        tap(cart.findViewById(R.id.shopcar_settlement));
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        remind.findViewById(R.id.tv_ok).performClick();
        assertFalse(remind.isShowing());

        tap(groupBox(0));
        tap(cart.findViewById(R.id.shopcar_settlement));
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(IDBSettlementActivity.class.getName(), settle.getComponent().getClassName());
        // Settlement is told hasG true, isCart 1, and cart_ids holding just the remaining row's
        // cart_id, since only one item is selected.
        assertTrue(settle.getBooleanExtra("hasG", false));
        assertEquals(1, settle.getIntExtra("isCart", 0));
        IDBShopCarGoods.ValueEntity bonded = (IDBShopCarGoods.ValueEntity) adapter().getChild(1, 0);
        assertEquals(bonded.getCart_id(), settle.getStringExtra("cart_ids"));
    }

    /**
     * The cart is filled to exactly the stock the server reports, so one more press must be
     * refused.
     */
    @Test
    public void refusedQuantityEditIsRolledBack() {
        String user = loginFreshMember();
        int stock = stock("101", "1004");
        addToCart(user, "1004", stock);
        openCart();
        tap(row("1004").findViewById(R.id.goods_check_box));
        String total = text(R.id.shopcar_totla_price);
        tap(cart.findViewById(R.id.title_bar).findViewById(R.id.btn_right));

        View add = row("1004").findViewById(R.id.btn_add);
        tap(add);
        // After the refusal toast the button is usable again and the shown quantity, total and
        // server quantity all keep their earlier values.
        waitFor(() -> "超过商品库存".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isEnabled());
        assertEquals(String.valueOf(stock), ((TextView) row("1004").findViewById(R.id.add_goods_num)).getText().toString());
        assertEquals(total, text(R.id.shopcar_totla_price));
        assertEquals(stock, cartNums(user).get("1004").intValue());
    }

    /**
     * The chosen spec pair picks a different goods id: 500ml with 黑色 shows stock 0, switching to
     * 350ml shows stock, and confirming swaps 1048 for 1049 on the server and in the list.
     */
    @Test
    public void specChangeShowsTheChosenStockAndWorksForSingleSpecGoods() {
        String user = loginFreshMember();
        addToCart(user, "1048", 1);
        addToCart(user, "1005", 1);
        openCart();
        tap(cart.findViewById(R.id.title_bar).findViewById(R.id.btn_right));

        tap(row("1048").findViewById(R.id.edit_spec_view));
        Dialog specs = ShadowDialog.getLatestDialog();
        TextView stockTv = specs.findViewById(R.id.goods_num);
        tapTag(specs.findViewById(R.id.goods_specs_view2), "500ml");
        tapTag(specs.findViewById(R.id.goods_specs_view1), "黑色");
        waitFor(() -> "库存数量 0".equals(stockTv.getText().toString()));
        tapTag(specs.findViewById(R.id.goods_specs_view2), "350ml");
        waitFor(() -> !"库存数量 0".equals(stockTv.getText().toString()));
        specs.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> cartNums(user).containsKey("1049"));
        waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> hasRow("1049"));

        // A goods item with one spec dimension hides the first spec row; choosing 400g replaces
        // 1005 with 1006.
        tap(row("1005").findViewById(R.id.edit_spec_view));
        Dialog single = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, single.findViewById(R.id.good_spec1_layout).getVisibility());
        tapTag(single.findViewById(R.id.goods_specs_view2), "400g");
        single.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> cartNums(user).containsKey("1006"));
        waitFor(() -> hasRow("1006"));
    }

    // ------------------------------------------------------------------ helpers

    private void openCart() {
        // A new main activity is built on each call, so the second openCart in a test reloads the
        // cart for whoever is logged in then.
        main = Robolectric.buildActivity(IDBMainActivity.class).setup().get();
        main.findViewById(R.id.btn_car).performClick();
        idle(Duration.ofMillis(50));
        IDBShopCarFragment fragment = null;
        // The last IDBShopCarFragment in the list is kept; if there is none, fragment stays null
        // and getView fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IDBShopCarFragment) {
                fragment = (IDBShopCarFragment) f;
            }
        }
        cart = fragment.getView();
        // Waits for both the adapter data and laid-out child views, since row and groupBox search
        // only the children.
        waitFor(() -> adapter().getGroupCount() > 0 && list().getChildCount() > 0);
    }

    private ExpandableListView list() {
        return cart.findViewById(R.id.expandableListView);
    }

    private ExpandableListAdapter adapter() {
        return list().getExpandableListAdapter();
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /**
     * Same search as row, but it answers false instead of failing, so it can serve as a wait
     * condition while the list reloads.
     */
    private boolean hasRow(String goodsId) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View name = list().getChildAt(i).findViewById(R.id.shopcar_goods_name);
            if (name != null && goodsId.equals(name.getTag())) {
                return true;
            }
        }
        return false;
    }

    private View row(String goodsId) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View name = list().getChildAt(i).findViewById(R.id.shopcar_goods_name);
            if (name != null && goodsId.equals(name.getTag())) {
                return list().getChildAt(i);
            }
        }
        // Rows that are scrolled off or not yet rebuilt are not children, so they also end up
        // here.
        throw new AssertionError("no cart row for " + goodsId);
    }

    private ImageView groupBox(int group) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View box = list().getChildAt(i).findViewById(R.id.check_box);
            // Group rows carry their group index as an Integer tag on the check box; item rows are
            // skipped by this test.
            if (box != null && Integer.valueOf(group).equals(box.getTag())) {
                return (ImageView) box;
            }
        }
        throw new AssertionError("no group row " + group);
    }

    private static void tapTag(TagFlowLayout tags, String value) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // Each tag view is expected to be a ViewGroup whose first child is the TextView
            // holding the tag's text.
            TextView tv = (TextView) ((ViewGroup) tag).getChildAt(0);
            if (value.equals(tv.getText().toString())) {
                tag.performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + value);
    }

    private static void addToCart(String user, String goodsId, int num) {
        // The server reply code must be 100 for the add to count as done.
        assertEquals(100, call(cb -> IDBApi.addShopCar(user, goodsId, String.valueOf(num), cb)).code);
    }

    /** goods id → quantity of the user's cart on the server. */
    private static Map<String, Integer> cartNums(String user) {
        Reply r = call(cb -> IDBApi.getShopCarList(user, cb));
        Map<String, Integer> nums = new HashMap<>();
        // Any reply other than REQUEST_OK gives an empty map, which the member-price test reads as
        // an empty cart.
        if (r.code == IDBStatus.REQUEST_OK) {
            for (JsonElement group : JsonParser.parseString(r.data).getAsJsonArray()) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("value")) {
                    JsonObject o = item.getAsJsonObject();
                    // A goods id that appears in two groups keeps the last quantity read.
                    nums.put(o.get("goods_id").getAsString(), o.get("goods_num").getAsInt());
                }
            }
        }
        return nums;
    }

    private static int stock(String commonId, String goodsId) {
        // Looks up goods_storage for one goods id in the price and stock list of its common id,
        // and fails if that id is not listed.
        JsonArray list = JsonParser.parseString(call(cb -> IDBApi.getStorgePrice(commonId, cb)).data).getAsJsonArray();
        for (JsonElement e : list) {
            if (goodsId.equals(e.getAsJsonObject().get("goods_id").getAsString())) {
                return e.getAsJsonObject().get("goods_storage").getAsInt();
            }
        }
        throw new AssertionError("no stock for " + goodsId);
    }
}
