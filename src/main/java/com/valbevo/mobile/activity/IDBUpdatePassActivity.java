/*
 * Shows a password menu with two rows. The login row opens IDBPassWordUpdateActivity and the pay
 * row opens IDBPayPasswordActivity, and each passes an "isLogin" extra that tells the target which
 * password is meant. The pay row's label comes from the cached user's pay password: null shows the
 * set-up text and any other value shows the change text. On creation the activity also registers
 * itself with ActivityManager.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBUpdatePassActivity extends IDBBaseActivity {
    private TextView tv_update;
    private LinearLayout login_update, tx_update;
    /**
     * Read only in objectLogic from the cached user; nothing here reads it again, even after
     * returning from the password screens.
     */
    private String payPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_update_password);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("密码修改");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        login_update = (LinearLayout) findViewById(R.id.login_update);
        tx_update = (LinearLayout) findViewById(R.id.tx_update);
        tv_update = (TextView) findViewById(R.id.tv_update);
    }

    @Override
    public void initEvents() {
        // The activity itself listens to both rows, and onClickEvent tells them apart by comparing
        // view references.
        login_update.setOnClickListener(this);
        tx_update.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        // The cast assumes the cached user object is an IDBUser; a null result here means no pay
        // password is set.
        payPassword = ((IDBUser) CacheConfig.getInst().getIDBUser()).getPay_password();
        judgePayPassword();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == login_update) {
            Intent intent = new Intent(mActThis, IDBPassWordUpdateActivity.class);
            // true marks the login password. The pay-password row below passes false to its own
            // screen.
            intent.putExtra("isLogin", true);
            startActivity(intent);
        } else if (v == tx_update) {
            Intent intent = new Intent(mActThis, IDBPayPasswordActivity.class);
            intent.putExtra("isLogin", false);
            startActivity(intent);
        }
    }

    private void judgePayPassword() {
        // Only null selects the set-up label, so an empty string still counts as an existing pay
        // password and shows the change label.
        if (payPassword == null) {
            tv_update.setText(getResources().getString(R.string.setting_pay_password));
        } else {
            tv_update.setText(getResources().getString(R.string.tx_pass_update));
        }
    }

    private void judgeIntent() {
        if (payPassword == null) {
            CommonTools.startActivity(mActThis, IDBPassWordUpdateActivity.class);
        } else {
            CommonTools.startActivity(mActThis, IDBPassWordUpdateActivity.class);
        }
    }


}
