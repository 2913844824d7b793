package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBServiceWebActivity;
import com.valbevo.mobile.activity.IDBSettlementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 goods detail, J17 spec dialog and add to cart, J18 buy now. Each test runs as a new member. */
public class GoodsDetailTest extends ShopTestBase {

    private Activity act;
    private ActivityController<IDBGoodDetailActivity> detail;

    /** Registers a new member through the API and logs in through the login screen. */
    @Before
    public void logInAsNewMember() {
        loginFreshMember();
    }

    private static Intent detailIntent(String goodsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IDBGoodDetailActivity.class);
        i.putExtra("goodsId", goodsId);
        return i;
    }

    private void openDetail(String goodsId) {
        detail = Robolectric.buildActivity(IDBGoodDetailActivity.class, detailIntent(goodsId)).setup();
        act = detail.get();
        waitFor(() -> act.findViewById(R.id.good_name) != null);
        settle();
    }

    private static String text(Window w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** Taps the tag with the text in a tag view of the dialog; its chip then draws as chosen. */
    private static void tapTag(Dialog d, int id, String text) {
        ViewGroup flow = d.findViewById(id);
        for (int i = 0; i < flow.getChildCount(); i++) {
            View tag = ((ViewGroup) flow.getChildAt(i)).getChildAt(0);
            if (text.equals(((TextView) tag).getText().toString())) {
                tag.performClick();
                assertTrue(StateSet.stateSetMatches(new int[]{android.R.attr.state_checked}, tag.getBackground().getState()));
                return;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    private static void tap(Dialog d, int id, int times) {
        for (int i = 0; i < times; i++) {
            d.findViewById(id).performClick();
        }
    }

    @Test
    public void detailShowsGoodsFavouriteShareAndService() {
        openDetail("1054");
        assertEquals("新秀丽商务双肩包", text(act.getWindow(), R.id.good_name));
        assertEquals("￥699.00", text(act.getWindow(), R.id.good_price));
        assertEquals("美国", text(act.getWindow(), R.id.product_address));
        assertEquals("国内仓发货", text(act.getWindow(), R.id.inaddress));
        // three images (one dot each), four parameter rows, the HTML body in the web view
        assertEquals(3, ((ViewGroup) act.findViewById(R.id.viewGroup)).getChildCount());
        ListView params = act.findViewById(R.id.good_param_lv);
        assertEquals(4, params.getAdapter().getCount());
        WebView body = act.findViewById(R.id.webView);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("轻便耐用"));

        act.findViewById(R.id.shouc_iv).performClick();
        waitForToast("收藏成功");
        act.findViewById(R.id.shouc_iv).performClick();
        waitForToast("取消收藏成功");

        act.findViewById(R.id.share_iv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_qzone).performClick();
        waitForToast("取消分享");
        assertEquals(false, share.isShowing());

        act.findViewById(R.id.kefu_tv).performClick();
        assertEquals(IDBServiceWebActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** J17: the two spec rows pick the variant, its stock caps the quantity, and that variant goes to the cart. */
    @Test
    public void specChoiceSetsVariantAndStockForTheCart() {
        openDetail("1001");
        act.findViewById(R.id.addgood_tv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("包装", text(d.getWindow(), R.id.goods_specs_name1));
        assertEquals("规格", text(d.getWindow(), R.id.goods_specs_name2));
        assertEquals("库存数量 50", text(d.getWindow(), R.id.goods_num));
        tapTag(d, R.id.goods_specs_view2, "400g");
        assertEquals("库存数量 30", text(d.getWindow(), R.id.goods_num));
        tapTag(d, R.id.goods_specs_view1, "三罐装");
        assertEquals("库存数量 10", text(d.getWindow(), R.id.goods_num));
        tap(d, R.id.btn_add, 12);
        assertEquals("10", text(d.getWindow(), R.id.add_goods_num));
        d.findViewById(R.id.btn_enter).performClick();
        waitForToast("添加成功！");
        settle();
        assertEquals("1", text(act.getWindow(), R.id.gouwuche_num));

        // the cart now holds all ten of 400g 三罐装: one more is over its stock
        act.findViewById(R.id.addgood_tv).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        settle();
        tapTag(again, R.id.goods_specs_view2, "400g");
        tapTag(again, R.id.goods_specs_view1, "三罐装");
        again.findViewById(R.id.btn_enter).performClick();
        waitForToast("超过商品库存");
    }

    /** J18: buy now takes the picked variant of a one-spec goods and its quantity to the order preview. */
    @Test
    public void buyNowTakesVariantAndQuantityToSettlement() {
        openDetail("1005");
        act.findViewById(R.id.buy_tv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        settle();
        assertEquals(View.GONE, d.findViewById(R.id.good_spec1_layout).getVisibility());
        tapTag(d, R.id.goods_specs_view2, "400g");
        assertEquals("库存数量 25", text(d.getWindow(), R.id.goods_num));
        tap(d, R.id.btn_add, 2);
        d.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent settle = shadowOf(act).getNextStartedActivity();
        assertEquals(IDBSettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("1006", settle.getStringExtra("goodsId"));
        assertEquals(3, settle.getIntExtra("goodsNum", 0));

        act = Robolectric.buildActivity(IDBSettlementActivity.class, settle).setup().get();
        settle();
        // 3 × 138.00
        assertEquals("¥414.00", text(act.getWindow(), R.id.goods_price));
    }

    /** J17/J18: on a goods the server doesn't know, add to cart and buy now do nothing; the screen stays. */
    @Test
    public void addAndBuyOnUnknownGoodsDoNothing() {
        act = Robolectric.buildActivity(IDBGoodDetailActivity.class, detailIntent("999999")).setup().get();
        settle();
        act.findViewById(R.id.addgood_tv).performClick();
        act.findViewById(R.id.buy_tv).performClick();
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(View.GONE, act.findViewById(R.id.share_iv).getVisibility());
    }

    /** J16: the detail arriving after the user pressed Home while it loaded is still shown, without a crash. */
    @Test
    public void detailArrivingAfterLeavingIsShown() {
        detail = Robolectric.buildActivity(IDBGoodDetailActivity.class, detailIntent("1054")).create().start().resume();
        detail.pause().saveInstanceState(new Bundle()).stop();
        settle();
        assertEquals("新秀丽商务双肩包", text(detail.get().getWindow(), R.id.good_name));
        detail.destroy();
    }

    /** J16: a recreated goods detail (e.g. after a configuration change) loads the goods again. */
    @Test
    public void recreatedDetailShowsGoodsAgain() {
        openDetail("1054");
        act = detail.recreate().get();
        settle();
        assertEquals("新秀丽商务双肩包", text(act.getWindow(), R.id.good_name));
    }
}
