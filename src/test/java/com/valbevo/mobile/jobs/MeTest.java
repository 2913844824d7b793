/*
 * Tests the member area: collection, coupon tabs, message hub, help menu and suggestion feedback,
 * each against the test server. Tests that need user data log in first, either as a fresh member
 * or with a fixed mobile number, then open an activity and wait for its request-backed lists
 * before clicking rows and checking started intents, titles and toasts. The helpers at the end
 * share two habits: idle the main looper so fragments have their views, and build row views
 * straight from the adapter instead of reading the list's children.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHelpCenterActivity;
import com.valbevo.mobile.activity.IDBHelpFeedbackActivity;
import com.valbevo.mobile.activity.IDBMessageActivity;
import com.valbevo.mobile.activity.IDBMessageDetailActivity;
import com.valbevo.mobile.activity.IDBMessageListActivity;
import com.valbevo.mobile.activity.IDBMyCollectionActivity;
import com.valbevo.mobile.activity.IDBMyCouponActivity;
import com.valbevo.mobile.activity.IDBQuestionDetailActivity;
import com.valbevo.mobile.activity.IDBServiceWebActivity;
import com.valbevo.mobile.activity.IDBShowTextActivity;
import com.valbevo.mobile.activity.IDBSugguestionFeedbackActivity;
import com.valbevo.mobile.bean.IDBCollection;
import com.valbevo.mobile.bean.IDBMessage;
import com.valbevo.mobile.bean.IDBVoucherList;
import com.valbevo.mobile.callback.IDBAddCollecCallback;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBCouponCanUseFragment;
import com.valbevo.mobile.fragment.IDBCouponExpiredFragment;
import com.valbevo.mobile.fragment.IDBCouponIsUsedFragment;
import com.valbevo.mobile.config.IDBApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31–J35: collection, coupons, messages, help, suggestion feedback. */
public class MeTest extends ShopTestBase {

    /** J31: list with the prices labelled, open the goods, delete one selected, then all. */
    @Test
    public void collectionListOpenAndDelete() {
        // The later count of 2 relies on this member having no collections before the two adds
        // below.
        String userId = loginFreshMember();
        for (String goodsId : new String[]{"1001", "1031"}) {
            // One-element array so the anonymous callback can write the result code; it starts at
            // 0, and each add is awaited until the callback reports REQUEST_OK before the next
            // begins.
            int[] code = {0};
            IDBApi.addCollection(userId, goodsId, new IDBAddCollecCallback() {
                @Override
                public void onRequstResponse(Object response, int c, String message) {
                    code[0] = c;
                }
            });
            waitFor(() -> code[0] == IDBStatus.REQUEST_OK);
        }
        Activity a = open(IDBMyCollectionActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_mycollection);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        IDBCollection first = (IDBCollection) lv.getAdapter().getItem(0);
        // A fresh row built by the adapter; its labels show how the adapter formats the first
        // item's prices.
        View row = rowView(lv, 0);
        assertEquals("¥ " + first.getGoods_price(), text(row, R.id.tv_good_oldprice));
        assertEquals("会员价¥ " + first.getGoods_vip_price(), text(row, R.id.tv_good_newprice));

        lv.performItemClick(row, 0, 0);
        Intent detail = next(a);
        assertEquals(IDBGoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getGoods_id(), detail.getStringExtra("goodsId"));

        // btn_right switches the list into edit mode, which shows the delete bar.
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_delete).getVisibility());
        // The checkbox is clicked on a newly built row, so the delete relies on the row's listener
        // recording the choice outside that view.
        rowView(lv, 0).findViewById(R.id.cb_mycollection).performClick();
        a.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // The item left over must be the second goods, proving the checked one, not some other,
        // was deleted.
        assertFalse(first.getGoods_id().equals(((IDBCollection) lv.getAdapter().getItem(0)).getGoods_id()));

        // cb_choice selects every row at once, so this delete empties the list.
        a.findViewById(R.id.cb_choice).performClick();
        a.findViewById(R.id.btn_delete).performClick();
        // With no collections left, a hidden spinner and a hidden edit button mark the empty
        // state.
        waitFor(() -> a.findViewById(R.id.emptyLayout).findViewById(R.id.animProgress).getVisibility() == View.GONE
                && a.findViewById(R.id.btn_right).getVisibility() == View.GONE);
    }

    /** J32 and the coupon states: each tab lists only the vouchers in its state (seed: 3 used, 4 expired). */
    @Test
    public void couponTabsListTheirStates() {
        login("13800138000");
        FragmentActivity a = open(IDBMyCouponActivity.class, null);
        List<IDBVoucherList> usable = coupons(a, IDBCouponCanUseFragment.class);
        List<IDBVoucherList> used = coupons(a, IDBCouponIsUsedFragment.class);
        // Tapping the expired label must move the pager to page 2, the third tab.
        a.findViewById(R.id.tv_expired).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_coupon)).getCurrentItem());
        List<IDBVoucherList> expired = coupons(a, IDBCouponExpiredFragment.class);
        // End dates are compared as Unix seconds, so each voucher_end_date string is parsed as a
        // count of seconds.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(ids(used).contains("3"));
        assertTrue(ids(expired).contains("4"));
        // Each usable voucher must end in the future and appear in neither the used nor the
        // expired list.
        for (IDBVoucherList v : usable) {
            assertTrue(Long.parseLong(v.getVoucher_end_date()) > now);
            assertFalse(ids(used).contains(v.getVoucher_id()) || ids(expired).contains(v.getVoucher_id()));
        }
        for (IDBVoucherList v : expired) {
            assertTrue(Long.parseLong(v.getVoucher_end_date()) < now);
        }
        ListView expiredList = fragment(a, IDBCouponExpiredFragment.class).getView().findViewById(R.id.list_canuse);
        // The expired row's tv_title shows its validity as two yyyy-MM-dd dates joined by the
        // separator.
        assertTrue(text(rowView(expiredList, 0), R.id.tv_title).matches("有效期：\\d{4}-\\d{2}-\\d{2} 至 \\d{4}-\\d{2}-\\d{2}"));
    }

    /** J33: hub counts, a notification opened and marked read, an announcement opened. */
    @Test
    public void messagesHubListOpenAndMarkRead() {
        loginFreshMember();
        Activity hub = open(IDBMessageActivity.class, null);
        // All four conditions are awaited together so the asserts below see both badges and both
        // latest contents loaded.
        waitFor(() -> hub.findViewById(R.id.notify_num).getVisibility() == View.VISIBLE && "无订单消息".equals(text(hub, R.id.msg_content))
                && "欢迎注册，祝您购物愉快！".equals(text(hub, R.id.notify_content)) && hub.findViewById(R.id.notice_num).getVisibility() == View.VISIBLE);
        assertEquals("1", text(hub, R.id.notify_num));
        assertEquals("3", text(hub, R.id.notice_num));
        assertEquals("会员日特惠：全场会员价再享九折", text(hub, R.id.notice_content));

        hub.findViewById(R.id.btn_notify).performClick();
        Activity notices = open(IDBMessageListActivity.class, next(hub));
        assertEquals("通知", title(notices));
        ListView lv = notices.findViewById(R.id.message_lv);
        // An unread notification's content is drawn in red.
        assertEquals(Color.RED, ((TextView) rowView(lv, 0).findViewById(R.id.msg_content)).getCurrentTextColor());
        lv.performItemClick(rowView(lv, 0), 0, 0);
        // peekNextStartedActivity does not take the intent off the queue, so next(notices) can
        // still read it on the line below.
        waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
        Activity detail = open(IDBMessageDetailActivity.class, next(notices));
        assertEquals("欢迎注册，祝您购物愉快！", title(detail));
        // Opening the detail must mark the message read: the list item turns to is_read "1", and
        // the hub hides its notification badge.
        waitFor(() -> "1".equals(((IDBMessage) lv.getAdapter().getItem(0)).getIs_read()));
        waitFor(() -> hub.findViewById(R.id.notify_num).getVisibility() == View.GONE);

        hub.findViewById(R.id.btn_notice).performClick();
        Activity news = open(IDBMessageListActivity.class, next(hub));
        assertEquals("公告", title(news));
        ListView newsList = news.findViewById(R.id.message_lv);
        newsList.performItemClick(rowView(newsList, 0), 0, 0);
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        assertEquals("会员日特惠：全场会员价再享九折", title(open(IDBMessageDetailActivity.class, next(news))));
    }

    /** J34: the help menu's three rows, help topics and an article, the service page, the refund policy. */
    @Test
    public void helpMenuCentreServiceAndRefundPolicy() {
        Activity menu = open(IDBHelpFeedbackActivity.class, null);
        menu.findViewById(R.id.yijian_layout).performClick();
        assertEquals(IDBSugguestionFeedbackActivity.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.kefu_layout).performClick();
        Activity service = open(IDBServiceWebActivity.class, next(menu));
        // The shadow's last loaded URL shows the service screen loaded exactly
        // Constant.SERVICE_URL.
        assertEquals(Constant.SERVICE_URL, shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());
        menu.findViewById(R.id.help_center_layout).performClick();
        FragmentActivity centre = open(IDBHelpCenterActivity.class, next(menu));

        // Help centre page 0 and page 3 each list 2 questions from the server.
        ListView buying = page(centre, 0).findViewById(R.id.question_lv);
        waitFor(() -> buying.getAdapter().getCount() == 2);
        ((ViewPager) centre.findViewById(R.id.viewPager)).setCurrentItem(3);
        ListView afterSales = page(centre, 3).findViewById(R.id.question_lv);
        waitFor(() -> afterSales.getAdapter().getCount() == 2);
        afterSales.performItemClick(rowView(afterSales, 0), 0, 0);
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals("如何申请退货？", title(open(IDBQuestionDetailActivity.class, next(centre))));

        // Opened with no intent, the text screen still shows the refund policy.
        Activity policy = open(IDBShowTextActivity.class, null);
        assertEquals("退款说明", title(policy));
        assertTrue(text(policy, R.id.showTv).contains("原路退回"));
    }

    /** J35: a type, content and the prefilled mobile are sent. */
    @Test
    public void feedbackIsSent() {
        login("13800138000");
        Activity a = open(IDBSugguestionFeedbackActivity.class, null);
        assertEquals("13800138000", text(a, R.id.linkstyle_et));
        // Picks the feedback type at position 1 of the tag group.
        tag(a, 1);
        type(a, R.id.content_et, "物流太慢了");
        a.findViewById(R.id.commit).performClick();
        // A successful submit finishes the activity, which is the condition awaited here.
        waitFor(a::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksTypeContentAndContact() {
        login("13800138000");
        Activity a = open(IDBSugguestionFeedbackActivity.class, null);
        // Checks run in a fixed order: type, then content, then a blank contact, then a malformed
        // contact; each step fixes one field and expects the next message.
        assertCommitToast(a, "请你选择反馈类型");
        tag(a, 0);
        // Tapping the same tag again deselects it, so the type check fails once more.
        tag(a, 0);
        assertCommitToast(a, "请你选择反馈类型");
        tag(a, 4);
        assertCommitToast(a, "请你填写反馈内容");
        type(a, R.id.content_et, "建议增加夜间模式");
        // A lone space counts as no contact.
        type(a, R.id.linkstyle_et, " ");
        assertCommitToast(a, "请你填写联系方式");
        // 12345 is neither a valid mobile number nor an email address, so the format check refuses
        // it.
        type(a, R.id.linkstyle_et, "12345");
        assertCommitToast(a, "请你填写正确的联系方式");
        // An email address is accepted as contact, so the submit goes through.
        type(a, R.id.linkstyle_et, "user@example.com");
        a.findViewById(R.id.commit).performClick();
        waitFor(a::isFinishing);
    }

    // ---------------------------------------------------------------- helpers

    private static void assertCommitToast(Activity a, String message) {
        // Resetting first means the assert fails if the click shows no toast, instead of passing
        // on an earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.commit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * position is the index of the child tag view inside the feed_style group.
     */
    private static void tag(Activity a, int position) {
        ((ViewGroup) a.findViewById(R.id.feed_style)).getChildAt(position).performClick();
    }

    /** The coupon rows of a tab once its request has answered (rows or the no-coupon page). */
    private static List<IDBVoucherList> coupons(FragmentActivity a, Class<? extends Fragment> tab) {
        // A non-empty adapter or a hidden spinner means the tab's request has answered, with rows
        // or with the empty page.
        View v = fragment(a, tab).getView();
        ListView lv = v.findViewById(R.id.list_canuse);
        View spinner = v.findViewById(R.id.emptyLayout).findViewById(R.id.animProgress);
        waitFor(() -> lv.getAdapter().getCount() > 0 || spinner.getVisibility() == View.GONE);
        List<IDBVoucherList> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add((IDBVoucherList) lv.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * Idles the looper so pending fragment and pager work runs, then returns the first fragment of
     * that type that has a view; none fails the test.
     */
    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        shadowOf(a.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Collects the voucher ids into a set, so duplicates collapse and lookups are by id.
     */
    private static Set<String> ids(List<IDBVoucherList> vouchers) {
        Set<String> out = new HashSet<>();
        for (IDBVoucherList v : vouchers) {
            out.add(v.getVoucher_id());
        }
        return out;
    }

    /** The view of the help centre's page at position. */
    private static View page(FragmentActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        shadowOf(a.getMainLooper()).idle();
        // instantiateItem returns the page's existing fragment or adds a new one; finishUpdate
        // then commits that transaction so the fragment gets its view.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return f.getView();
    }

    /**
     * With convertView null the adapter always inflates a new row, so the result is not the row on
     * screen.
     */
    private static View rowView(ListView lv, int position) {
        ListAdapter adapter = lv.getAdapter();
        return adapter.getView(position, null, lv);
    }

    /**
     * Searches the window's decor view, so the title is found in any layout the activity sets.
     */
    private static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_title);
    }
}
