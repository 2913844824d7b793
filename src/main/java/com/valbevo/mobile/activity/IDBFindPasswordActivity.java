/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * the phone, the code and a new password. getCode checks the phone and requests the code; only
 * after a successful reply does it start a 60-second TimeCount tied to the code button.
 * findPassWord checks all three fields and the password length, then sends the reset, and a
 * successful reply closes the screen. Around each request, mEmptyLayout shows a loading state, an
 * error state, or hides again. One shared MyTextWatcher turns both buttons on and off as the
 * fields change, and onDestroy cancels the countdown.
 */
package com.valbevo.mobile.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.callback.IDBFindPassCallback;
import com.valbevo.mobile.callback.IDBFindPassCodeCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.utils.TimeCount;
import com.valbevo.mobile.view.EmptyLayout;

import okhttp3.Call;
import okhttp3.Request;

public class IDBFindPasswordActivity extends IDBBaseActivity {

    private ImageView back_iv, showPass;
    private Button code_btn;
    private TextView finish_btn;
    private EditText phone_et, code_et, pass_et;
    /**
     * True while the password is shown in plain text; it starts false, which matches the masked
     * field.
     */
    private boolean isShowPass;
    private TimeCount time;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_findpassword);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        pass_et = (EditText) findViewById(R.id.pass_et);
        code_btn = (Button) findViewById(R.id.code_btn);
        // Countdown of 60000 ms in 1000 ms steps, tied to code_btn; getCode starts it only after a
        // code request succeeds.
        time = new TimeCount(60000L, 1000L, code_btn);

        finish_btn = (TextView) findViewById(R.id.finish);
        showPass = (ImageView) findViewById(R.id.showPass);
        // Inherited field, set up here so both request callbacks can switch its state.
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);

        // One watcher serves all three fields; it rereads every field on each change, so it does
        // not matter which field fired.
        MyTextWatcher textWatcher = new MyTextWatcher();
        phone_et.addTextChangedListener(textWatcher);
        pass_et.addTextChangedListener(textWatcher);
        code_et.addTextChangedListener(textWatcher);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown when the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initEvents() {
        back_iv.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        showPass.setOnClickListener(this);
        finish_btn.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Matches on view references rather than ids, so it relies on the fields assigned in
        // initView.
        if (v == back_iv) {
            finish();
        } else if (v == code_btn) {
            getCode();
        } else if (v == finish_btn) {
            findPassWord();
        } else if (v == showPass) {
            // Flips the flag: plain text goes back to the password mask, and a masked field is
            // shown through HideReturnsTransformationMethod, with the eye icon swapped to match.
            if (isShowPass) {
                isShowPass = false;
                pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_nor_dl);
            } else {
                isShowPass = true;
                pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_cli);
            }
        }
    }


    private void getCode() {
        String phone = phone_et.getText().toString().trim();
        // The empty check comes first, so a blank phone gets its own message instead of the format
        // error.
        if (TextUtils.isEmpty(phone)) {
            CommonTools.ToastMessage(mActThis, "请输入手机号码");
        } else if (!StringUtil.checkPhoneNum(phone)) {
            CommonTools.ToastMessage(mActThis, "请输入正确的手机号码！");
        } else {
            IDBApi.findPasswordMsgCode(phone, new IDBFindPassCodeCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Loading state; onError switches it to the error state and onRequstResponse
                    // hides it whatever the code.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    Log.d("code", code + "");
                    Log.d("message", message);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    if (code == IDBStatus.REQUEST_OK) {
                        // The countdown starts only on success; a refused request leaves the
                        // button free to retry and shows the server's message.
                        time.start();
                        CommonTools.ToastMessage(mActThis, "验证码获取成功！");
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });
        }
    }

    private void findPassWord() {
        final String code = code_et.getText().toString().trim();
        final String phone = phone_et.getText().toString().trim();
        final String newpass = pass_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommonTools.ToastMessage(mActThis, "请输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            CommonTools.ToastMessage(mActThis, "请你输入验证码！");
        } else if (TextUtils.isEmpty(newpass)) {
            CommonTools.ToastMessage(mActThis, "请输入新密码");
        } else if (newpass.length() < 6 || newpass.length() > 12) {
            CommonTools.ToastMessage(mActThis, "密码为6-12位！");
        } else {
            // Argument order is phone, new password, then code.
            IDBApi.findPassword(phone, newpass, code, new IDBFindPassCallback() {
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

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    Log.d("code", "onRequstResponse: " + code);
                    Log.d("message", "onRequstResponse: " + message);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    if (code == IDBStatus.REQUEST_OK) {
                        CommonTools.ToastMessage(mActThis, "找回密码成功！");
                        finish();
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });

        }
    }


    /**
     * Inner (non-static) class, so it reads the outer activity's fields directly; it only reacts
     * to onTextChanged.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The finish button stays disabled only while all three fields are empty
            if (TextUtils.isEmpty(phone_et.getText().toString()) && TextUtils.isEmpty(pass_et.getText().toString())
                    && TextUtils.isEmpty(code_et.getText().toString())) {
                finish_btn.setTextColor(getResources().getColor(R.color.login_text1));
                finish_btn.setEnabled(false);
            } else {
                finish_btn.setTextColor(getResources().getColor(R.color.white));
                finish_btn.setEnabled(true);
            }

            // The code button depends only on the phone field being non-empty; getCode checks
            // whether the number is valid.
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
