/*
 * Takes a membership application. The name, phone and ID card number are checked in turn and, when
 * all pass, sent with the cached user id. A successful reply opens the application-state screen.
 * It then finishes IDBMemberActivity and IDBDiscriptionActivity through their static instance
 * fields, and finally this screen. This class's own static instance field offers the same handle
 * to other screens.
 */
package com.valbevo.mobile.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBBeVipCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.ClearEditText;
import com.valbevo.mobile.view.MyTitleBar;

import okhttp3.Call;

public class IDBToMemberActivity extends IDBBaseActivity {

    private TextView commit_tv;
    private ClearEditText name_et, phone_et, identity_et;
    /**
     * Static handle set in setContentLayout so that other screens can finish this one. It is
     * cleared when this one is destroyed.
     */
    public static IDBToMemberActivity instance = null;

    @Override
    public void setContentLayout() {
        instance = this;
        setContentView(R.layout.activity_to_member);
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points at this object. Otherwise, destroying an older
        // instance would clear the handle of a newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle(getResources().getString(R.string.to_hy));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        name_et = (ClearEditText) findViewById(R.id.name_et);
        phone_et = (ClearEditText) findViewById(R.id.phone_et);
        identity_et = (ClearEditText) findViewById(R.id.identity_et);
        commit_tv = (TextView) findViewById(R.id.commit_tv);
    }

    @Override
    public void initEvents() {
        commit_tv.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v == commit_tv) {
            String name = name_et.getText().toString().trim();
            String phone = phone_et.getText().toString().trim();
            String identity = identity_et.getText().toString().trim();
            // The checks stop at the first failure: empty name, empty or malformed phone, then
            // empty or malformed ID number, each with its own toast.
            if (TextUtils.isEmpty(name)) {
                CommonTools.ToastMessage(mActThis, "请你输入姓名");
            } else if (TextUtils.isEmpty(phone)) {
                CommonTools.ToastMessage(mActThis, "请你输入手机号");
            } else if (!StringUtil.checkPhoneNum(phone)) {
                CommonTools.ToastMessage(mActThis, "请你输入正确手机号");
            } else if (TextUtils.isEmpty(identity)) {
                CommonTools.ToastMessage(mActThis, "请你输入身份证号");
            } else if (!StringUtil.isIDCardNum(identity)) {
                CommonTools.ToastMessage(mActThis, "请你输入正确身份证号");
            } else {
                beVip(phone, identity, name);
            }
        }
    }

    private void beVip(String phone, String mIdentity, String name) {
        IDBApi.beVip(CacheConfig.getInst().getUserID(), phone, mIdentity, name, new IDBBeVipCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                CommonTools.ToastMessage(mActThis, getString(R.string.no_network));
            }

            @Override
            public void onRequstResponse(Object idbSureCallBack, int code, String message) {
                Log.e("code", "" + code);
                Log.e("message", "" + message);
                // The state screen is started before the other screens and this one are finished,
                // so the user lands on it rather than returning into the closed flow. The static
                // handles are null-checked because those screens may not be open.
                if (IDBStatus.REQUEST_OK == code) {
                    CommonTools.ToastMessage(mActThis, "申请成功");
                    CommonTools.startActivity(mActThis, IDBAddMemberStateActivity.class);
                    if (IDBMemberActivity.instance != null) {
                        IDBMemberActivity.instance.finish();
                    }
                    if (IDBDiscriptionActivity.instance != null) {
                        IDBDiscriptionActivity.instance.finish();
                    }
                    finish();
                } else {
                    // The failure toast shows the response object's toString, not the message
                    // argument.
                    CommonTools.ToastMessage(mActThis, idbSureCallBack.toString());
                }
            }
        });
    }
}
