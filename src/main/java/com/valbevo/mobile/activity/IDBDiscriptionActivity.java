/*
 * Shows the membership benefits text from a raw resource and offers two actions. One opens a
 * screen chosen by the status extra, and the other opens IDBMemberActivity. setContentLayout reads
 * status from the launching intent and stores this activity in the static instance field.
 * onDestroy resets that field only if it still points to this activity.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.MyTitleBar;

/**
 * 会员权益
 */
public class IDBDiscriptionActivity extends IDBBaseActivity {

    private String status;
    private TextView add_hy_tv;
    private TextView zx_kf_tv;
    private TextView discription_tv;
    /**
     * Set on each creation, so it refers to the most recently created instance until that one is
     * destroyed.
     */
    public static IDBDiscriptionActivity instance;

    @Override
    public void setContentLayout() {
        instance = this;
        if (getIntent() != null) {
            // Read once here and used only by onClickEvent to pick the next screen.
            status = getIntent().getStringExtra("status");

        }
        setContentView(R.layout.activity_discription);
    }

    @Override
    protected void onDestroy() {
        // The check keeps an older instance, when destroyed, from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle(getResources().getString(R.string.vip_hy));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        add_hy_tv = (TextView) findViewById(R.id.add_hy_tv);
        zx_kf_tv = (TextView) findViewById(R.id.zx_kf_tv);
        discription_tv = (TextView) findViewById(R.id.discription_tv);
    }

    @Override
    public void initEvents() {
        add_hy_tv.setOnClickListener(this);
        zx_kf_tv.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        // The text from the raw vip_discription resource is shown as it is.
        String content = StringUtil.readRawTxt(mActThis, R.raw.vip_discription);
        discription_tv.setText(content);

    }

    @Override
    public void onClickEvent(View v) {
        if (v == add_hy_tv) {

            // Status "20" opens IDBAddMemberStateActivity; any other value opens
            // IDBToMemberActivity.
            if (status.equals("20")) {

                CommonTools.startActivity(mActThis, IDBAddMemberStateActivity.class);

            } else {

                CommonTools.startActivity(mActThis, IDBToMemberActivity.class);
            }

        } else if (v == zx_kf_tv) {

            CommonTools.startActivity(mActThis, IDBMemberActivity.class);
        }

    }
}
