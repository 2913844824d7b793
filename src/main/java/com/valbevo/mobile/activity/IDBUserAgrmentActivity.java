/*
 * Shows one of two agreement texts read from raw resources. setContentLayout reads the "isVip"
 * extra, and objectLogic then picks the title and raw file from it. true gives the member
 * agreement; false or a missing extra gives the user service agreement.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.MyTitleBar;

/**
 * 用户协议
 */
public class IDBUserAgrmentActivity extends IDBBaseActivity {
    private TextView user_agrment;

    /**
     * Stays false when there are no extras, and Bundle.getBoolean also returns false for a missing
     * key.
     */
    private boolean isVip;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_agrment);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isVip = bundle.getBoolean("isVip");
        }
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        user_agrment = (TextView) findViewById(R.id.user_agrment_tv);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void objectLogic() {

        // Uses myTitleBar and user_agrment, so this must run after setTitleView and initView have
        // bound them.
        if (isVip) {
            myTitleBar.setTitle("会员协议");
            user_agrment.setText(StringUtil.readRawTxt(mActThis, R.raw.vip_agrment));
        } else {
            myTitleBar.setTitle("用户服务协议");
            user_agrment.setText(StringUtil.readRawTxt(mActThis, R.raw.user_agreement));
        }
    }

    @Override
    public void onClickEvent(View v) {

    }
}
