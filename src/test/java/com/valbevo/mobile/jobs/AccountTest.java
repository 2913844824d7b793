/*
 * Drives the account screens through their layouts against the server, and judges each flow by its
 * toasts, the user cached in CacheConfig and the screens it starts. Most flows make a new account
 * with register and then log in. A seed account whose member id is 1 serves the login and logout
 * cases. Main screens are built directly and destroyed at the end of their test after settle.
 * Other screens go through open, so they are destroyed after each test.
 */
package com.valbevo.mobile.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.ShopTestBase;
import com.valbevo.mobile.activity.IDBFindPasswordActivity;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.activity.IDBPassWordUpdateActivity;
import com.valbevo.mobile.activity.IDBPayPasswordActivity;
import com.valbevo.mobile.activity.IDBRegisterActivity;
import com.valbevo.mobile.activity.IDBSettingAcitivty;
import com.valbevo.mobile.activity.IDBUpdateNickActivity;
import com.valbevo.mobile.activity.IDBUpdatePassActivity;
import com.valbevo.mobile.activity.IDBUserAgrmentActivity;
import com.valbevo.mobile.activity.IDBUserInfoActivity;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.callback.IDBAddShopCarCallBack;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBCategroyFragment;
import com.valbevo.mobile.fragment.IDBHomeFragment;
import com.valbevo.mobile.fragment.IDBMyFragment;
import com.valbevo.mobile.fragment.IDBShopCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02–J09: main tabs and the cart badge, register, log in, find password, login and pay passwords, user info,
 * log out; then the input checks and error paths they rest on.
 */
public class AccountTest extends ShopTestBase {

    /**
     * Source of the random mobile numbers that freshMobile makes.
     */
    private static final Random RANDOM = new Random();
    /**
     * An account the server is expected to hold already; logInFromMyTabShowsTheUser shows it is
     * member 1.
     */
    private static final String SEED_MOBILE = "13800138000", SEED_PASSWORD = "123456";

    @Test
    public void mainTabsAskForLoginForTheCartAndShowItsCount() {
        String mobile = register("pass123");
        ActivityController<IDBMainActivity> main = Robolectric.buildActivity(IDBMainActivity.class).setup();
        assertEquals(IDBHomeFragment.class, shownTab(main.get()));
        tap(main.get(), R.id.btn_categroy);
        assertEquals(IDBCategroyFragment.class, shownTab(main.get()));
        tap(main.get(), R.id.btn_my);
        assertEquals(IDBMyFragment.class, shownTab(main.get()));
        tap(main.get(), R.id.btn_car);
        // Tapping the cart while logged out starts the login screen and leaves the My tab shown.
        assertEquals(IDBLoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(IDBMyFragment.class, shownTab(main.get()));
        // With no user, the cart badge is hidden.
        assertEquals(View.GONE, main.get().findViewById(R.id.chopcar_num).getVisibility());
        // Waits for open requests and their replies before the screen is destroyed.
        settle();
        main.destroy();

        login(mobile, "pass123");
        // A one-element array lets the anonymous callback set a flag the test can read; waitFor
        // runs the main looper until the reply sets it.
        boolean[] added = {false};
        IDBApi.addShopCar(user().getMember_id(), "1001", "1", new IDBAddShopCarCallBack() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                added[0] = code == IDBStatus.REQUEST_OK;
            }
        });
        waitFor(() -> added[0]);
        // A new main screen loads the cart count itself; the badge shows once that reply arrives.
        main = Robolectric.buildActivity(IDBMainActivity.class).setup();
        TextView badge = main.get().findViewById(R.id.chopcar_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        tap(main.get(), R.id.btn_car);
        assertEquals(IDBShopCarFragment.class, shownTab(main.get()));
        settle();
        main.destroy();
    }

    @Test
    public void registerReadsAgreementAndTheAccountLogsIn() {
        IDBRegisterActivity register = open(IDBRegisterActivity.class, null);
        TextView readme = register.findViewById(R.id.readme);
        ((Spanned) readme.getText()).getSpans(0, readme.length(), ClickableSpan.class)[0].onClick(readme);
        Activity agreement = open(IDBUserAgrmentActivity.class, next());
        assertTrue(text(agreement, R.id.user_agrment_tv).contains("用户注册本平台账号即表示已阅读并同意本协议"));

        String mobile = register("abc123");
        login(mobile, "abc123");
        // The account's member name is the mobile number it was registered with.
        assertEquals(mobile, user().getMember_name());
    }

    @Test
    public void logInFromMyTabShowsTheUser() {
        ActivityController<IDBMainActivity> main = Robolectric.buildActivity(IDBMainActivity.class).setup();
        settle();
        tap(main.get(), R.id.btn_my);
        // btn_login on the My tab starts the login screen, which is then built from that intent.
        tap(main.get(), R.id.btn_login);
        IDBLoginActivity login = open(IDBLoginActivity.class, next());

        type(login, R.id.phone_et, SEED_MOBILE);
        type(login, R.id.pass_et, "654321");
        tap(login, R.id.login);
        waitForToast("用户名或密码错误！");
        // A refused password leaves the user logged out.
        assertFalse(CacheConfig.getInst().isLogin());

        type(login, R.id.pass_et, SEED_PASSWORD);
        tap(login, R.id.login);
        waitForToast("登录成功！");
        assertTrue(login.isFinishing());
        // The seed account is member 1, and the still-open main screen now shows that user.
        assertEquals("1", user().getMember_id());
        assertEquals(View.GONE, main.get().findViewById(R.id.login_reg_view).getVisibility());
        assertEquals(user().getMember_truename(), text(main.get(), R.id.user_name));
        settle();
        main.destroy();
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() {
        String mobile = register("old123");
        IDBLoginActivity login = open(IDBLoginActivity.class, null);
        tap(login, R.id.forget_pass);
        IDBFindPasswordActivity find = open(IDBFindPasswordActivity.class, next());
        type(find, R.id.phone_et, mobile);
        tap(find, R.id.code_btn);
        waitForToast("验证码获取成功！");
        // server.lastCode gives the last SMS code the server sent to that mobile.
        type(find, R.id.code_et, server.lastCode(mobile));
        type(find, R.id.pass_et, "new456");
        tap(find, R.id.finish);
        waitForToast("找回密码成功！");
        assertTrue(find.isFinishing());

        login(mobile, "new456");
        assertEquals(mobile, user().getMember_name());
    }

    @Test
    public void changeLoginPasswordLogsOutAndTheNewOneLogsIn() {
        String mobile = register("old123");
        login(mobile, "old123");
        IDBUpdatePassActivity menu = open(IDBUpdatePassActivity.class, null);
        tap(menu, R.id.login_update);
        IDBPassWordUpdateActivity change = open(IDBPassWordUpdateActivity.class, next());
        type(change, R.id.pass_et, "old123");
        type(change, R.id.new_pass_et, "new456");
        tap(change, R.id.save_tv);
        waitForToast("修改成功");
        // Saving a new login password logs the user out and starts the login screen.
        assertFalse(CacheConfig.getInst().isLogin());
        assertEquals(IDBLoginActivity.class.getName(), next().getComponent().getClassName());

        login(mobile, "new456");
        assertEquals(mobile, user().getMember_name());
    }

    @Test
    public void setPayPasswordBySmsCode() {
        String mobile = register("pass123");
        login(mobile, "pass123");
        IDBUpdatePassActivity menu = open(IDBUpdatePassActivity.class, null);
        // Before a pay password exists, the menu row shows the setting label; after one is set, it
        // shows the change label.
        assertEquals(menu.getString(R.string.setting_pay_password), text(menu, R.id.tv_update));
        tap(menu, R.id.tx_update);
        IDBPayPasswordActivity pay = open(IDBPayPasswordActivity.class, next());
        tap(pay, R.id.code_btn);
        waitForToast("验证码获取成功！");
        type(pay, R.id.code_et, server.lastCode(mobile));
        // The server takes six digits only; a refused password leaves the code usable.
        type(pay, R.id.pass_et, "abcdef");
        tap(pay, R.id.finish);
        waitForToast("支付密码为6位数字");
        type(pay, R.id.pass_et, "246810");
        tap(pay, R.id.finish);
        waitForToast("修改成功！");
        // Waits until the cached user has a pay password before the menu is opened again.
        waitFor(() -> user().getPay_password() != null);

        IDBUpdatePassActivity again = open(IDBUpdatePassActivity.class, null);
        assertEquals(again.getString(R.string.tx_pass_update), text(again, R.id.tv_update));
    }

    @Test
    public void userInfoShowsAndChangesNicknameAndAvatar() throws Exception {
        String mobile = register("pass123");
        login(mobile, "pass123");
        ActivityController<IDBMainActivity> main = Robolectric.buildActivity(IDBMainActivity.class).setup();
        settle();
        tap(main.get(), R.id.btn_my);
        tap(main.get(), R.id.user_head);
        ActivityController<IDBUserInfoActivity> controller = Robolectric.buildActivity(IDBUserInfoActivity.class, next()).setup();
        IDBUserInfoActivity info = controller.get();
        // Waits until the balance and the membership text have loaded, so the screen holds its
        // data before it is read.
        waitFor(() -> text(info, R.id.predeposit_tv).startsWith("￥") && "加入会员".equals(text(info, R.id.membership_fee_time)));
        // A new account's nickname starts as BM followed by the member id.
        assertEquals("BM" + user().getMember_id(), text(info, R.id.user_nickname));

        tap(info, R.id.btn_nickname);
        IDBUpdateNickActivity nick = open(IDBUpdateNickActivity.class, next());
        type(nick, R.id.nick_et, "小麦");
        tap(nick, R.id.btn_right);
        waitForToast("保存成功");
        // The info screen, still open, shows the new nickname.
        assertEquals("小麦", text(info, R.id.user_nickname));

        putPicture("me.png");
        tap(info, R.id.btn_user_head);
        Intent pick = next();
        // The picker is built from the intent the info screen started. Clicking the first list row
        // picks the picture written above, and the first Button in the tree confirms the choice.
        Activity picker = open(MultiImageSelectorActivity.class, pick);
        find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // Screens built separately have no real back stack, so the picker's result is handed to
        // the info screen by hand.
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits until the cached avatar points under the server's upload path, which shows the
        // upload went through.
        waitFor(() -> user().getMember_avatar().startsWith(server.getBaseUrl() + "/upload/"));
        // Changing the avatar keeps the nickname.
        assertEquals("小麦", user().getMember_truename());
        settle();
        controller.destroy();
        main.destroy();
    }

    @Test
    public void logOutFromSettings() {
        login(SEED_MOBILE, SEED_PASSWORD);
        ActivityController<IDBMainActivity> main = Robolectric.buildActivity(IDBMainActivity.class).setup();
        settle();
        tap(main.get(), R.id.btn_my);
        settle();
        tap(main.get(), R.id.btn_setting);
        IDBSettingAcitivty setting = open(IDBSettingAcitivty.class, next());
        tap(setting, R.id.cancel_login);
        // The logout toast comes at once, so it is read without waiting.
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertFalse(CacheConfig.getInst().isLogin());
        // The open main screen shows the login and register view again.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_reg_view).getVisibility());
        settle();
        main.destroy();
    }

    @Test
    public void inputChecksShowTheirMessages() {
        IDBLoginActivity login = open(IDBLoginActivity.class, null);
        // Each check types only the fields it lists, and the others keep what earlier checks
        // typed, so the order sets up each case. Here the password is filled and the phone number
        // is empty.
        check(login, R.id.login, "请你输入手机号码！", R.id.phone_et, "", R.id.pass_et, "123456");
        // The password is still 123456 from the line above; the number has twelve characters, one
        // of them a letter.
        check(login, R.id.login, "请输入正确的手机号码", R.id.phone_et, "12345678901x");
        check(login, R.id.login, "请你输入密码！", R.id.phone_et, SEED_MOBILE, R.id.pass_et, "");

        IDBRegisterActivity register = open(IDBRegisterActivity.class, null);
        check(register, R.id.code_btn, "请输入正确的手机号码！", R.id.phone_et, "1380013800");
        check(register, R.id.register, "请你输入手机号码！", R.id.phone_et, "", R.id.code_et, "123456", R.id.pass_et, "abc123");
        check(register, R.id.register, "请你输入验证码！", R.id.phone_et, SEED_MOBILE, R.id.code_et, "");
        check(register, R.id.register, "请你输入密码！", R.id.code_et, "123456", R.id.pass_et, "");
        // Phone and code stay from the earlier lines, so only the password length is at fault;
        // five and thirteen characters are both refused.
        check(register, R.id.register, "密码为6-12位！", R.id.pass_et, "abc12");
        check(register, R.id.register, "密码为6-12位！", R.id.pass_et, "abcdef1234567");
        // The agreement box starts ticked and this tap unticks it, so an otherwise valid form is
        // refused.
        tap(register, R.id.read_check);
        check(register, R.id.register, "请你先阅读帮卖网用户协议！", R.id.pass_et, "abc123");

        IDBFindPasswordActivity find = open(IDBFindPasswordActivity.class, null);
        // A single space counts as no number.
        check(find, R.id.code_btn, "请输入手机号码", R.id.phone_et, " ");
        // A ten-digit number starting with 2 is refused.
        check(find, R.id.code_btn, "请输入正确的手机号码！", R.id.phone_et, "2380013800");
        check(find, R.id.finish, "请输入手机号", R.id.phone_et, "", R.id.code_et, "123456", R.id.pass_et, "abc123");
        check(find, R.id.finish, "请你输入验证码！", R.id.phone_et, SEED_MOBILE, R.id.code_et, "");
        check(find, R.id.finish, "请输入新密码", R.id.code_et, "123456", R.id.pass_et, "");
        check(find, R.id.finish, "密码为6-12位！", R.id.pass_et, "abc12");

        // The isLogin extra opens the password screen for the login password.
        Intent loginPassword = new Intent(RuntimeEnvironment.getApplication(), IDBPassWordUpdateActivity.class).putExtra("isLogin", true);
        IDBPassWordUpdateActivity change = open(IDBPassWordUpdateActivity.class, loginPassword);
        check(change, R.id.save_tv, "请输入旧密码", R.id.pass_et, "", R.id.new_pass_et, "new456");
        check(change, R.id.save_tv, "请输入新密码", R.id.pass_et, "old123", R.id.new_pass_et, " ");

        // The pay password screen needs a logged-in user, so the seed account logs in first.
        login(SEED_MOBILE, SEED_PASSWORD);
        IDBPayPasswordActivity pay = open(IDBPayPasswordActivity.class, null);
        check(pay, R.id.finish, "请你输入验证码！", R.id.code_et, "", R.id.pass_et, "135790");
        check(pay, R.id.finish, "请输入新密码", R.id.code_et, "123456", R.id.pass_et, "");
        check(pay, R.id.finish, "密码为6-20位！", R.id.pass_et, "13579");
    }

    /** A refused code request shows the server's message and starts no countdown, so the button stays usable. */
    @Test
    public void refusedCodeRequestShowsTheServersMessage() {
        IDBRegisterActivity register = open(IDBRegisterActivity.class, null);
        type(register, R.id.phone_et, SEED_MOBILE);
        tap(register, R.id.code_btn);
        waitForToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.code_btn).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private static Class<?> shownTab(FragmentActivity main) {
        // Returns the class of the first fragment in the manager's list that isn't hidden, or null
        // when all are hidden.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /** Registers a fresh mobile through the register screen, SMS code included. */
    private static String register(String password) {
        // Goes through the register screen as a user would, reading the SMS code from the server.
        String mobile = freshMobile();
        IDBRegisterActivity register = open(IDBRegisterActivity.class, null);
        type(register, R.id.phone_et, mobile);
        tap(register, R.id.code_btn);
        waitForToast("获取码成功！");
        type(register, R.id.code_et, server.lastCode(mobile));
        type(register, R.id.pass_et, password);
        tap(register, R.id.register);
        waitForToast("注册成功！");
        return mobile;
    }

    private static String freshMobile() {
        // The number is 139 plus eight zero-padded digits, e.g. 4217 gives 13900004217.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static IDBUser user() {
        return (IDBUser) CacheConfig.getInst().getIDBUser();
    }

    private static Intent next() {
        // Takes the next started activity off Robolectric's queue and fails when no screen was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static void tap(Activity activity, int id) {
        // Clears the last toast first so an older one can't pass a check. Unlike ShopTestBase.tap,
        // it then runs the main looper once with no wait for network replies.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Fills the fields (id, text pairs), taps the button and expects the message at once. */
    private static void check(Activity activity, int button, String message, Object... fields) {
        // fields alternate view id and text, e.g. phone_et, "", pass_et, "123456" types two
        // fields.
        for (int i = 0; i < fields.length; i += 2) {
            type(activity, (Integer) fields[i], (String) fields[i + 1]);
        }
        tap(activity, button);
        // Only a toast raised during the tap's single looper pass counts, so this fits checks the
        // screen makes by itself before any request.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
