/*
 * Drives the membership screens under Robolectric: the benefits page, card activation with a
 * distributor code returned from the scan screen, the fee payment screen, the profile's fee
 * button, and the application form with its applied and expired states. Each test logs in through
 * the ShopTestBase helpers, opens activities with explicit intents, taps and types into them, and
 * checks toasts, labels or the next started intent. Results from finished screens are handed back
 * by hand with receiveResult, and anything the server decides is awaited with waitFor rather than
 * asserted at once.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.CaptureActivity;
import com.valbevo.mobile.activity.IDBAddMemberStateActivity;
import com.valbevo.mobile.activity.IDBDiscriptionActivity;
import com.valbevo.mobile.activity.IDBMemberActivity;
import com.valbevo.mobile.activity.IDBMemberDataActivity;
import com.valbevo.mobile.activity.IDBToMemberActivity;
import com.valbevo.mobile.activity.IDBToMemberPayActivity;
import com.valbevo.mobile.activity.IDBUserInfoActivity;
import com.valbevo.mobile.utils.AesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: membership benefits, card activation with a scanned distributor code, the (unpaid) fee, re-activation, apply and its pending state, member data. */
public class MembershipTest extends ShopTestBase {

    @Test
    public void activateCardPayUnpaidAndReActivateRefused() {
        // Uses a freshly registered member, so the card binding and the unpaid fee belong to this
        // run alone.
        loginFreshMember();
        // Status "0" is the value the profile's 加入会员 route passes, as the status-routing test
        // checks.
        Activity benefits = open(IDBDiscriptionActivity.class, new Intent().putExtra("status", "0"));
        assertTrue(text(benefits, R.id.discription_tv).startsWith("会员权益"));
        benefits.findViewById(R.id.zx_kf_tv).performClick();
        Activity member = open(IDBMemberActivity.class, next(benefits));

        // The distributor code comes from the scanner as AES text and is shown decrypted.
        member.findViewById(R.id.num_code).performClick();
        Intent scan = next(member);
        Activity capture = open(CaptureActivity.class, scan);
        // Types the AES-encrypted code into the capture screen's first EditText and presses its
        // first Button, so the result intent carries ciphertext that the member screen must
        // decrypt.
        find(capture.getWindow().getDecorView(), EditText.class).setText(AesUtil.encrypt("D1001"));
        find(capture.getWindow().getDecorView(), Button.class).performClick();
        // Robolectric does not return a finished activity's result by itself, so the capture
        // result is delivered against the same scan intent the member screen started.
        shadowOf(member).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("D1001", text(member, R.id.fx_num_et));

        // nanoTime % 10000000 gives 0 to 9999999 after the prefix, so repeated runs use different
        // card numbers.
        type(member, R.id.phone_et, "VB9" + System.nanoTime() % 10000000);
        type(member, R.id.name_et, "王五");
        type(member, R.id.identity_et, ID_CARD);
        type(member, R.id.fx_name_et, "华东分销中心");
        member.findViewById(R.id.next_tv).performClick();
        // The next screen only starts after the server replies; peek leaves the recorded intent in
        // place for next(member) to read.
        waitFor(() -> shadowOf(member).peekNextStartedActivity() != null);
        Intent payIntent = next(member);
        assertEquals(IDBToMemberPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertTrue(payIntent.getStringExtra("order").startsWith("V"));

        Activity pay = open(IDBToMemberPayActivity.class, payIntent);
        pay.findViewById(R.id.btn_enter_pay).performClick();
        // The first tap, with no pay style selected, stops at a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ListView styles = pay.findViewById(R.id.paystyle_lv);
        // Clicks position 0 with a view built from the adapter, which selects the first pay style
        // without a layout pass.
        styles.performItemClick(styles.getAdapter().getView(0, null, styles), 0, 0);
        pay.findViewById(R.id.btn_enter_pay).performClick();
        idle(Duration.ofMillis(500));
        // Half a second of looper time later the pay screen has not finished, so the fee stays
        // unpaid for the profile check below.
        assertFalse(pay.isFinishing());

        // The card is bound but the fee is unpaid: the profile offers 激活, which the server refuses.
        Activity info = open(IDBUserInfoActivity.class, null);
        waitFor(() -> "激活".equals(text(info, R.id.membership_fee_time)));
        info.findViewById(R.id.btn_membership_fee).performClick();
        waitFor(() -> "会员费尚未支付，暂不能激活".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void activationChecksTheFieldsInOrder() {
        // assertNextToast reads the toast right after the click, so each check must fail before
        // any request is sent.
        Activity member = open(IDBMemberActivity.class, null);
        assertNextToast(member, "请你输入会员卡号");
        type(member, R.id.phone_et, "VB8");
        assertNextToast(member, "请你输入姓名");
        type(member, R.id.name_et, "王五");
        assertNextToast(member, "请你输入身份证号");
        type(member, R.id.identity_et, ID_CARD);
        assertNextToast(member, "请输入分销商名称");
        type(member, R.id.fx_name_et, "华东分销中心");
        // Every field but the distributor number is filled, so this is the last check in the
        // order.
        assertNextToast(member, "请输入分销商编号");
    }

    @Test
    public void statusRoutesNotAppliedAppliedAndExpired() {
        // Not applied: 加入会员 → benefits → the application form.
        loginFreshMember();
        Activity benefits = fromProfile("加入会员", IDBDiscriptionActivity.class);
        assertEquals("0", benefits.getIntent().getStringExtra("status"));
        benefits.findViewById(R.id.add_hy_tv).performClick();
        Activity apply = open(IDBToMemberActivity.class, next(benefits));
        type(apply, R.id.name_et, "赵六");
        type(apply, R.id.phone_et, "13912345678");
        // A 17-character number is refused with a toast read right after the click, before any
        // request.
        type(apply, R.id.identity_et, "11010519491231002");
        apply.findViewById(R.id.commit_tv).performClick();
        assertEquals("请你输入正确身份证号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.identity_et, ID_CARD);
        apply.findViewById(R.id.commit_tv).performClick();
        // The form closes only after the server accepts, and the success toast is read after that.
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        Activity state = open(IDBAddMemberStateActivity.class, next(apply));
        state.findViewById(R.id.sure_tv).performClick();
        assertTrue(state.isFinishing());

        // Applied: 申请中 → benefits → the pending state, not the form again.
        benefits = fromProfile("申请中", IDBDiscriptionActivity.class);
        // After applying, the profile passes status "20" instead of "0".
        assertEquals("20", benefits.getIntent().getStringExtra("status"));
        benefits.findViewById(R.id.add_hy_tv).performClick();
        assertEquals(IDBAddMemberStateActivity.class.getName(), next(benefits).getComponent().getClassName());

        // Expired (seed member 2): 已过期 → member data.
        login("13800138040");
        // With a null class fromProfile returns the profile itself, so next(...) yields the intent
        // its tap started.
        Activity data = open(IDBMemberDataActivity.class, next(fromProfile("已过期", null)));
        waitFor(() -> "VB88000002".equals(text(data, R.id.card_num_tv)));
        assertTrue(text(data, R.id.validity).endsWith("到期"));
        // The expired member's balance and frozen amount are both zero.
        assertEquals("￥0.00（冻结中￥0.00）", text(data, R.id.balance));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the profile, waits for the membership label and taps it; returns the started screen (or null to leave it unopened). */
    private static Activity fromProfile(String label, Class<? extends Activity> expected) {
        Activity info = open(IDBUserInfoActivity.class, null);
        // Waits until the label matches, since the profile fills it from a server reply.
        waitFor(() -> label.equals(text(info, R.id.membership_fee_time)));
        info.findViewById(R.id.btn_membership_fee).performClick();
        // A null class leaves the started intent unread, for callers that open the screen
        // themselves.
        if (expected == null) {
            return info;
        }
        return open(expected, next(info));
    }

    /**
     * Taps the activation screen's next button and compares the newest toast immediately, with no
     * waiting.
     */
    private static void assertNextToast(Activity member, String message) {
        member.findViewById(R.id.next_tv).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
