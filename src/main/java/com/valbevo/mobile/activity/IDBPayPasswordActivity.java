/*
 * Sets a first pay password or replaces an existing one by using a verification code. objectLogic
 * reads pay_password from the cached IDBUser, and whether it is null decides the title. The code
 * button asks the server for a code and, on code 100, starts a countdown tied to that button. The
 * finish button checks the code and a 6–20 character password, then sends ChangePayPass. On
 * success it starts an asynchronous refresh of the cached user, posts "REFRESH_USERINFO" on
 * EventBus and closes. A shared text watcher turns the finish button on or off, and onDestroy
 * cancels the countdown.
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
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBFindPassCallback;
import com.valbevo.mobile.callback.IDBFindPassCodeCallback;
import com.valbevo.mobile.callback.IDBGetUserInfoCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.TimeCount;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置支付密码界面
 */
public class IDBPayPasswordActivity extends IDBBaseActivity {
    private EditText code_et;
    private EditText pass_et;
    private Button code_btn;
    private TextView finish_btn;
    private ImageView showPass;

    /**
     * Null means the cached user has no pay password yet. The value is used only to choose the
     * title in setTitle.
     */
    private String payPassword;//是否已经设置过支付密码
    private boolean isShowPass;//显示密码

    private TimeCount time;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay_password);
    }

    @Override
    public void setTitleView() {
        myTitleBar= (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        code_et= (EditText) findViewById(R.id.code_et);
        pass_et= (EditText) findViewById(R.id.pass_et);
        code_btn= (Button) findViewById(R.id.code_btn);
        // The countdown is built with 60000 and 1000 and bound to code_btn, so it spans 60
        // one-second ticks. It is started only after a successful code request and is cancelled in
        // onDestroy.
        time=new TimeCount(60000, 1000, code_btn);
        finish_btn= (TextView) findViewById(R.id.finish);
        showPass= (ImageView) findViewById(R.id.showPass);
        // One watcher is shared by both fields, so an edit to either field re-checks the finish
        // button against both.
        MyTextWatcher myTextWatcher=new MyTextWatcher();
        pass_et.addTextChangedListener(myTextWatcher);
        code_et.addTextChangedListener(myTextWatcher);
        mEmptyLayout= (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    @Override
    public void objectLogic() {
        // The cast assumes the cached user object is an IDBUser. setTitle writes to myTitleBar, so
        // this must run after setTitleView has assigned it.
        payPassword=((IDBUser)CacheConfig.getInst().getIDBUser()).getPay_password();
        setTitle();
    }

    @Override
    public void initEvents() {
        code_btn.setOnClickListener(this);
        showPass.setOnClickListener(this);
        finish_btn.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        if(v==code_btn){//获取验证码
            getCode();
        }else if(v==finish_btn){//完成
            findPassWord();
        }else if(v==showPass){//显示密码
            if(isShowPass){
                isShowPass=false;
                pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_nor_dl);
            }else{
                isShowPass=true;
                pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPass.setImageResource(R.mipmap.xianshimima_cli);
            }
        }
    }

    private void getCode(){
        // The code request carries the cached user's id and member name, not anything typed into
        // the form.
        IDBApi.PayPassMes(CacheConfig.getInst().getUserID(), ((IDBUser)CacheConfig.getInst().getIDBUser()).getMember_name(), new IDBFindPassCodeCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis,getString(R.string.no_network));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                Log.d("code",""+code);
                Log.d("message",message);
                // Only code 100 starts the countdown. Other codes show the server's message and
                // leave the button usable, and a network error only shows the no_network toast.
                if(code==100){
                    time.start();
                    CommonTools.ToastMessage(mActThis, "验证码获取成功！");
                }else {
                    CommonTools.ToastMessage(mActThis, message);
                }
            }
        });
    }

    private void findPassWord(){
        // The code is checked first, then whether the password is empty, then its length, and the
        // first failing check produces the only toast. The length is measured after trimming, with
        // both ends inclusive. For example, "12345" (5 characters) is rejected, 20 characters pass
        // and 21 characters are rejected.
        String code=code_et.getText().toString().trim();
        String newpass=pass_et.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            CommonTools.ToastMessage(mActThis,"请你输入验证码！");
        }else if(TextUtils.isEmpty(newpass)){
            CommonTools.ToastMessage(mActThis,"请输入新密码");
        }else if(newpass.length()<6||newpass.length()>20){
            CommonTools.ToastMessage(mActThis,"密码为6-" +
                    "20位！");
        }else{
            IDBApi.ChangePayPass(CacheConfig.getInst().getUserID(), code, newpass, new IDBFindPassCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Call call, Exception e) {
                    CommonTools.ToastMessage(mActThis,getString(R.string.no_network));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    // getUserInfo only starts a request. The event is posted and the screen closes
                    // right away, without waiting for the cached user to be replaced.
                    if(code==100) {
                        CommonTools.ToastMessage(mActThis, "修改成功！");
                        getUserInfo();
                        EventBus.getDefault().post("REFRESH_USERINFO");
                        finish();
                    }else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });
        }
    }

    class MyTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The button is disabled only when both fields are empty. With a code typed and an
            // empty password it is enabled, and findPassWord then reports the missing password.
            if(TextUtils.isEmpty(pass_et.getText().toString())&&TextUtils.isEmpty(code_et.getText().toString())){
                finish_btn.setTextColor(getResources().getColor(R.color.login_text1));
                finish_btn.setEnabled(false);
            }else{
                finish_btn.setTextColor(getResources().getColor(R.color.white));
                finish_btn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initView never created the countdown.
        if(time!=null){
            time.cancel();
        }
        super.onDestroy();
    }

    private void setTitle(){
        // A non-null pay password, even an empty string, selects the update title. Null selects
        // the set-password title.
        if(payPassword!=null){
            myTitleBar.setTitle(getResources().getString(R.string.tx_pass_update));
        }else{
            myTitleBar.setTitle(getResources().getString(R.string.set_paypassword));
        }
    }

    //获取用户信息
    private void getUserInfo(){
        // Nothing is sent unless the cache reports a login. On code 100 the response replaces the
        // cached user, other codes toast the server message, and network errors are only printed.
        if(CacheConfig.getInst().isLogin()) {
            IDBApi.getUserInfo(CacheConfig.getInst().getUserID(), new IDBGetUserInfoCallBack() {
                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    if (100 == code) {
                        CacheConfig.getInst().setIDBUser((IDBUser) response);
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });
        }
    }
}
