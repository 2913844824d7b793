/*
 * Drives a sign-up screen where the user enters a phone number, an SMS verification code and a
 * password, then submits them through IDBApi.register. The base activity's hooks inflate the
 * layout, bind the views and the shared MyTextWatcher, make this activity the click listener for
 * every button, and build the clickable agreement text. onClickEvent then dispatches by view
 * identity to msgCode, register or the two toggles. The isShowPass and isRead fields hold the
 * password-visibility and agreement states that onClickEvent flips and register checks. A
 * TimeCount bound to the code button is started only after a successful code request and is
 * cancelled in onDestroy.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.callback.IDBMsgCodeCallBack;
import com.valbevo.mobile.callback.IDBRegisterCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.utils.TimeCount;
import com.valbevo.mobile.view.EmptyLayout;

import okhttp3.Call;
import okhttp3.Request;

public class IDBRegisterActivity extends IDBBaseActivity {
    /**
     * False at start, so the password begins masked; it is flipped only in onClickEvent, together
     * with the eye icon.
     */
    private boolean isShowPass;
    /**
     * Starts true, so the agreement counts as accepted until the user taps read_check; register
     * refuses to submit while it is false.
     */
    private boolean isRead = true;
    private TextView readme;
    private EditText phone_et;
    private EditText code_et;
    private EditText pass_et;
    private Button code_btn;
    private TimeCount time;
    private TextView register;
    private ImageView showPass;
    private ImageView back_iv;
    private ImageView read_check;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        readme = (TextView) findViewById(R.id.readme);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        pass_et = (EditText) findViewById(R.id.pass_et);
        code_btn = (Button) findViewById(R.id.code_btn);
        read_check = (ImageView) findViewById(R.id.read_check);
        time = new TimeCount(60000L, 1000L, code_btn);     //第一个参数是前台计时总时长，第二个参数是每次减小数值，第三个是你要操作的控件
        register = (TextView) findViewById(R.id.register);
        showPass = (ImageView) findViewById(R.id.showPass);
        // mEmptyLayout is a field of the base activity; the register callbacks switch it between
        // loading, error and hidden states.
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
        // One watcher instance serves all three fields because onTextChanged re-reads every field
        // instead of using its arguments, so it does not matter which field fired.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        phone_et.addTextChangedListener(myTextWatcher);
        pass_et.addTextChangedListener(myTextWatcher);
        code_et.addTextChangedListener(myTextWatcher);

    }

    @Override
    public void initEvents() {
        back_iv.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        showPass.setOnClickListener(this);
        register.setOnClickListener(this);
        read_check.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void objectLogic() {
        // Index 6 is the opening 《, so each span below covers the bracketed agreement title
        // through the end of the string and leaves the first six characters plain.
        SpannableString sp = new SpannableString("已阅读并同意《帮麦网用户协议》");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                // Passes isVip=false under that exact key, which the agreement activity has to
                // read by the same name.
                Intent intent = new Intent(mActThis, IDBUserAgrmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVip", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, 6, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_back)), 6, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_back)), 6, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new BackgroundColorSpan(0), 6, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置点击后的颜色
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan, so
        // the agreement link would not open.
        readme.setMovementMethod(LinkMovementMethod.getInstance());
        readme.setText(sp);
    }

    /**
     * 注册
     */
    private void register() {
        // All three inputs are trimmed, so whitespace-only entries count as empty and surrounding
        // spaces are not sent.
        String userPhone = phone_et.getText().toString().trim();
        String userPwd = pass_et.getText().toString().trim();
        String userCode = code_et.getText().toString().trim();
        // Checks run in a fixed order and only the first failing one is toasted; nothing is sent
        // until every check passes.
        if (TextUtils.isEmpty(userPhone)) {
            CommonTools.ToastMessage(mActThis, "请你输入手机号码！");
        } else if (TextUtils.isEmpty(userCode)) {
            CommonTools.ToastMessage(mActThis, "请你输入验证码！");
        } else if (TextUtils.isEmpty(userPwd)) {
            CommonTools.ToastMessage(mActThis, "请你输入密码！");
        } else if (userPwd.length() < 6 || userPwd.length() > 12) {
            CommonTools.ToastMessage(mActThis, "密码为6-12位！");
        } else if (!isRead) {
            CommonTools.ToastMessage(mActThis, "请你先阅读帮卖网用户协议！");
        } else {
            // The callback drives mEmptyLayout: onBefore shows loading, onError shows the network
            // error, and any server response hides it before the toast; a success only shows a
            // toast and leaves the user on this screen.
            IDBApi.register(userPhone, userPwd, userCode, new IDBRegisterCallBack() {
                @Override
                public void onRequstResponse(String rspData, int status, String message) {
                    super.onRequstResponse(rspData, status, message);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    if (status == IDBStatus.REQUEST_OK) {
                        CommonTools.ToastMessage(mActThis, "注册成功！");
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }

                @Override
                public void onAfter() {
                    Log.d("msg", "onAfter");
                    super.onAfter();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    private void msgCode() {
        // Unlike register, this passes the untrimmed phone text to StringUtil.checkPhoneNum.
        String userPhone = phone_et.getText().toString();
        if (!StringUtil.checkPhoneNum(userPhone)) {
            CommonTools.ToastMessage(mActThis, "请输入正确的手机号码！");
        } else {
            // The before, error and after overrides only defer to the base callback; the countdown
            // and success toast depend solely on status equalling IDBStatus.REQUEST_OK, and any
            // other status shows the server's message.
            IDBApi.msgCode(userPhone, new IDBMsgCodeCallBack() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onRequstResponse(Object rspData, int status, String message) {
                    super.onRequstResponse(rspData, status, message);
                    Log.d("code", "" + status);
                    Log.d("message", message);
                    if (status == IDBStatus.REQUEST_OK) {
                        time.start();
                        CommonTools.ToastMessage(mActThis, "获取码成功！");
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v == back_iv) {
            finish();
        } else if (v == code_btn) {
            msgCode();
        } else if (v == register) {
            register();
        } else if (v == showPass) {
            // PasswordTransformationMethod masks the text, HideReturnsTransformationMethod shows
            // it plainly, and the icon is swapped to match the new state.
            if (isShowPass) {
                isShowPass = false;
                pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_nor_dl);

            } else {
                isShowPass = true;
                pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_cli);

            }
        } else if (v == read_check) {
            // Only flips the flag and the tick icon; the effect appears later, when register
            // checks isRead.
            if (isRead) {
                isRead = false;
                read_check.setImageResource(R.mipmap.gouxuan_nor_zc);
            } else {
                isRead = true;
                read_check.setImageResource(R.mipmap.gouxuan_cli_zc);
            }
        }
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The register button is disabled only while all three fields are empty, and one
            // non-empty field enables it; the real checks happen in register. For example, typing
            // one digit into phone_et enables both register and code_btn.
            if (TextUtils.isEmpty(phone_et.getText().toString()) && TextUtils.isEmpty(pass_et.getText().toString()) && TextUtils.isEmpty(code_et.getText().toString())) {
                register.setTextColor(getResources().getColor(R.color.login_text1));
                register.setEnabled(false);
            } else {
                register.setTextColor(getResources().getColor(R.color.white));
                register.setEnabled(true);
            }
            // The code button follows the phone field alone, whatever the code and password fields
            // hold.
            if (!TextUtils.isEmpty(phone_et.getText().toString())) {
                code_btn.setEnabled(true);
                code_btn.setTextColor(getResources().getColor(R.color.home_tv_extra));
            } else {
                code_btn.setEnabled(false);
                code_btn.setTextColor(getResources().getColor(R.color.getcode));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
