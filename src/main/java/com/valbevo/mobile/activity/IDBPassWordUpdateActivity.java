/*
 * Lets the signed-in user change either the login password or the pay password, chosen by the
 * boolean "isLogin" intent extra, which defaults to false (pay password). The flag is read in
 * setContentLayout and then decides the title, whether the notice text shows, and which request
 * the save button sends. Each eye icon switches its field between masked and plain text. A
 * successful login-password change clears the cached login, posts "CANCELLOGIN" on EventBus, opens
 * the login screen and finishes every activity registered with ActivityManager. A successful
 * pay-password change only closes this screen.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBUpdateLoginPassCallBack;
import com.valbevo.mobile.callback.IDBUpdatePayPassCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.ClearEditText;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class IDBPassWordUpdateActivity extends IDBBaseActivity {

    private ClearEditText pass_et;
    private ClearEditText new_pass_et;
    private ImageView showPass;
    private ImageView new_showPass;
    private TextView notice_tv;
    private TextView save_tv;
    /**
     * Both flags start false, so the first tap on an eye icon shows the text and the next tap
     * masks it again.
     */
    private boolean oldShowPass;
    private boolean newShowPass;

    /**
     * True selects the login-password flow. It is set only from the intent extra, so setTitleView
     * and initView must run after setContentLayout for the title, notice and save request to
     * match.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets finishAllActivity, called after a login-password change,
        // close this screen as well.
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    public void setContentLayout() {
        // If the extra is missing, getBooleanExtra returns false, so the screen falls back to
        // pay-password mode.
        if(getIntent()!=null){
            isLogin=getIntent().getBooleanExtra("isLogin",false);
        }
        setContentView(R.layout.activity_password_update);
    }

    @Override
    public void setTitleView() {
        myTitleBar= (MyTitleBar) findViewById(R.id.myTitleBar);
        if(isLogin){
            myTitleBar.setTitle(getResources().getString(R.string.login_pass_update));
        }else{
            myTitleBar.setTitle(getResources().getString(R.string.tx_pass_update));
        }
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        pass_et= (ClearEditText) findViewById(R.id.pass_et);
        new_pass_et= (ClearEditText) findViewById(R.id.new_pass_et);
        showPass= (ImageView) findViewById(R.id.showPass);
        new_showPass= (ImageView) findViewById(R.id.new_showPass);
        notice_tv= (TextView) findViewById(R.id.notice_tv);
        save_tv= (TextView) findViewById(R.id.save_tv);
        // The notice text appears only in pay-password mode.
        if(isLogin){
            notice_tv.setVisibility(View.GONE);
        }else{
            notice_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvents() {
        // This activity is the listener for all three views, and onClickEvent tells them apart by
        // comparing view references.
        showPass.setOnClickListener(this);
        new_showPass.setOnClickListener(this);
        save_tv.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        if(v==showPass){
            // HideReturnsTransformationMethod shows the characters and
            // PasswordTransformationMethod masks them; the icon is switched to match the new
            // state.
            if(oldShowPass){
                oldShowPass=false;
                showPass.setImageResource(R.mipmap.xianshimima_nor_dl);
                pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                oldShowPass=true;
                showPass.setImageResource(R.mipmap.xianshimima_cli);
                pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }else if(v==new_showPass){
            if(newShowPass){
                newShowPass=false;
                new_pass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                new_showPass.setImageResource(R.mipmap.xianshimima_nor_dl);
            }else{
                newShowPass=true;
                new_pass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                new_showPass.setImageResource(R.mipmap.xianshimima_cli);
            }
        }else if(v==save_tv){
            // Both inputs are trimmed, so whitespace-only input counts as empty. The old password
            // is checked first, so when both are blank only the old-password prompt appears and no
            // request is sent.
            String oldPass=pass_et.getText().toString().trim();
            String newPass=new_pass_et.getText().toString().trim();
            if(TextUtils.isEmpty(oldPass)){
                CommonTools.ToastMessage(mActThis,"请输入旧密码");
            }else if(TextUtils.isEmpty(newPass)){
                CommonTools.ToastMessage(mActThis,"请输入新密码");
            }else{
                if(isLogin){
                    updateLoginPass(oldPass,newPass);
                }else{
                    updatePayPass(oldPass,newPass);
                }
            }
        }
    }

    //修改登录密码
    private void updateLoginPass(String passwd,String newpass){
        // The request uses the cached user id. A network failure only shows the no_network toast,
        // and any code other than IDBStatus.REQUEST_OK shows the server's message.
        IDBApi.loginChangePasswd(CacheConfig.getInst().getUserID(), passwd, newpass, new IDBUpdateLoginPassCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                if(IDBStatus.REQUEST_OK==code){
                    CommonTools.ToastMessage(mActThis,"修改成功");
                    // The cached login is cleared before "CANCELLOGIN" is posted and the login
                    // screen opens, so subscribers and the next screen see a logged-out state.
                    // finishAllActivity then closes the registered screens, including this one,
                    // leaving the user to sign in with the new password.
                    CacheConfig.getInst().cancelLogin();
                    EventBus.getDefault().post("CANCELLOGIN");
                    CommonTools.startActivity(mActThis,IDBLoginActivity.class);
                    ActivityManager.getInstance().finishAllActivity();
                }else{
                    CommonTools.ToastMessage(mActThis,message);
                }
            }
        });
    }

    //修改支付密码
    private void updatePayPass(String password,String newpassword){
        IDBApi.updatePayPasswd(CacheConfig.getInst().getUserID(), password, newpassword, new IDBUpdatePayPassCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {
                // Code 100 means success here and closes only this screen. Any other code keeps
                // the user on the form and shows the server's message.
                if(100==code){
                    CommonTools.ToastMessage(mActThis,"修改成功");
                    finish();
                }else{
                    CommonTools.ToastMessage(mActThis,message);
                }
            }
        });
    }

}
