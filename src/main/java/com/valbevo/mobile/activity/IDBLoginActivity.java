/*
 * Phone-and-password login screen. Input is checked locally before anything is sent, and the push
 * registration ID from JPushInterface is sent along with the credentials. On success the user is
 * cached in CacheConfig, a "LOGINSUCCESS" string is posted on the default EventBus for other
 * screens, and the activity closes. A shared text watcher turns the login button on or off, and a
 * toggle switches the password field between masked and plain text.
 */
package com.valbevo.mobile.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBGetVersion;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBUserCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.ClearEditText;
import com.valbevo.mobile.view.EmptyLayout;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class IDBLoginActivity extends IDBBaseActivity {
    private ImageView back_iv, showPass;
    private RelativeLayout code_layout;
    private ClearEditText phone_et, pass_et;
    private TextView register, forget_pass, login;

    /**
     * False at start, so the password starts masked and the first tap on showPass reveals it.
     */
    private boolean isShowPass;



    private IDBGetVersion mIdbGetVersion;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
        mIdbGetVersion = new IDBGetVersion();

    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        code_layout = (RelativeLayout) findViewById(R.id.code_layout);
        phone_et = (ClearEditText) findViewById(R.id.phone_et);
        pass_et = (ClearEditText) findViewById(R.id.pass_et);
        register = (TextView) findViewById(R.id.register);
        forget_pass = (TextView) findViewById(R.id.forget_pass);
        showPass = (ImageView) findViewById(R.id.showPass);
        login = (TextView) findViewById(R.id.login);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    @Override
    public void initEvents() {
        back_iv.setOnClickListener(this);
        register.setOnClickListener(this);
        forget_pass.setOnClickListener(this);
        showPass.setOnClickListener(this);
        login.setOnClickListener(this);

        MyTextWatcher textWatcher = new MyTextWatcher();
        phone_et.addTextChangedListener(textWatcher);
        pass_et.addTextChangedListener(textWatcher);
    }

    @Override
    public void objectLogic() {

    }

    /**
     * Checks run in order: empty phone, badly formed phone (via StringUtil.checkPhoneNum), then
     * empty password. Only the first failure is shown as a toast, and no request is sent unless
     * all three pass.
     */
    private void login() {
        String phoneStr = phone_et.getText().toString();
        String pass = pass_et.getText().toString();

        if (TextUtils.isEmpty(phoneStr)) {
            CommonTools.ToastMessage(mActThis, "请你输入手机号码！");
        } else if (!StringUtil.checkPhoneNum(phoneStr)) {
            CommonTools.ToastMessage(mActThis, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(pass)) {
            CommonTools.ToastMessage(mActThis, "请你输入密码！");
        } else {
            // The device's push registration ID is sent with the login request.
            String registerId = JPushInterface.getRegistrationID(mActThis);
            IDBApi.login(phoneStr, pass, registerId, new IDBUserCallBack() {
                @Override
                public void onRequstResponse(IDBUser response, int code, String message) {
                    super.onRequstResponse(response, code, message);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    // Any code other than REQUEST_OK is reported as a wrong user name or password,
                    // whatever the server's message says.
                    if (code == IDBStatus.REQUEST_OK) {
                        CommonTools.ToastMessage(mActThis, "登录成功！");
                        cacheUserInfo(response);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                        CommonTools.ToastMessage(mActThis, "用户名或密码错误！");
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // Transport failures hide the overlay and show the no-network string, so the user
                // can tap login again.
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    CommonTools.ToastMessage(mActThis, getResources().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * The user object is cached before the event is posted, so subscribers that react to
     * "LOGINSUCCESS" can already read it from CacheConfig. finish() then returns to the screen
     * that opened login.
     */
    private void cacheUserInfo(IDBUser idbUser) {
        CacheConfig.getInst().setIDBUser(idbUser);
        CacheConfig.getInst().setUserName(idbUser.getMember_name());
        EventBus.getDefault().post("LOGINSUCCESS");
        finish();
    }


    /**
     * One watcher is shared by both fields, so each check re-reads both fields rather than using
     * the changed text s.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is disabled only when both fields are empty. For example, a phone number
            // with an empty password still enables it, and login() then reports the missing
            // password.
            if (TextUtils.isEmpty(phone_et.getText().toString()) && TextUtils.isEmpty(pass_et.getText().toString())) {
                login.setTextColor(getResources().getColor(R.color.login_text1));
                login.setEnabled(false);
            } else {
                login.setTextColor(getResources().getColor(R.color.white));
                login.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    public void onClickEvent(View v) {
        if (v == register) {
            CommonTools.startActivity(mActThis, IDBRegisterActivity.class);

        } else if (v == forget_pass) {
            CommonTools.startActivity(mActThis, IDBFindPasswordActivity.class);

        } else if (v == login) {
            login();

        } else if (v == showPass) {
            // Swaps the transformation method and the eye icon together, so the icon always
            // matches whether the password is masked or shown.
            if (isShowPass) {
                isShowPass = false;
                pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_nor_dl);
            } else {
                isShowPass = true;
                pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_cli);
            }
        } else if (v == back_iv) {
            finish();
        }
    }

}
