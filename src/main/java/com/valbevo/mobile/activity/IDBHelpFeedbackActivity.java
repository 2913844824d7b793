/*
 * Help-and-feedback menu with three rows that each open another screen: the help center, the
 * suggestion form, or the customer-service web page. The activity itself listens for all three
 * rows, and onClickEvent tells them apart by comparing view references.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

public class IDBHelpFeedbackActivity extends IDBBaseActivity {
    private LinearLayout kefu_layout, help_center_layout, yijian_layout;
    private TextView kefu_time;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_help_feedback);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setTitle("帮助反馈");
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        kefu_layout = (LinearLayout) findViewById(R.id.kefu_layout);
        help_center_layout = (LinearLayout) findViewById(R.id.help_center_layout);
        yijian_layout = (LinearLayout) findViewById(R.id.yijian_layout);
        kefu_time = (TextView) findViewById(R.id.kefu_time);
    }

    @Override
    public void initEvents() {
        // The activity is the single listener for all three rows; the match is done in
        // onClickEvent.
        kefu_layout.setOnClickListener(this);
        help_center_layout.setOnClickListener(this);
        yijian_layout.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
    }

    /**
     * A view that matches none of the three rows is ignored.
     */
    @Override
    public void onClickEvent(View v) {
        if (v == help_center_layout){
            CommonTools.startActivity(mActThis,IDBHelpCenterActivity.class);

        }else if (v == yijian_layout){
            CommonTools.startActivity(mActThis,IDBSugguestionFeedbackActivity.class);

        }else if (v == kefu_layout){
            CommonTools.startActivity(mActThis,IDBServiceWebActivity.class);

        }
    }

}
