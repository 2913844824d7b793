/*
 * Shows the payment-success screen in one of two layouts, chosen by the static
 * IDBApplication.isOrder flag: order_view for order payments and menber_view otherwise. Its
 * buttons open the order details for the orderId extra, post EventBus string events to go home or
 * refresh membership state, and close screens. In order mode every click also ends with
 * ActivityManager.finishAllActivity. objectLogic registers this screen with that manager.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valbevo.mobile.R;
import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.view.MyTitleBar;

import org.greenrobot.eventbus.EventBus;

public class IDBOrderPayResultActivity extends IDBBaseActivity {

    private Button btn_show_order, btn_back_home;
    private String orderId;
    private LinearLayout order_view, menber_view;
    private Button stateBtn;

    @Override
    public void setContentLayout() {
        if (getIntent() != null) {
            // Both reads take the same "orderId" extra; the bundle read after setContentView only
            // repeats it when extras exist.
            orderId = getIntent().getStringExtra("orderId");
        }
        setContentView(R.layout.activity_order_pay_result);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setTitle("支付成功");
    }

    @Override
    public void initView() {
        btn_show_order = (Button) findViewById(R.id.btn_show_order);
        btn_back_home = (Button) findViewById(R.id.btn_back_home);
        stateBtn = (Button) findViewById(R.id.stateBtn);
        order_view = (LinearLayout) findViewById(R.id.order_view);
        menber_view = (LinearLayout) findViewById(R.id.menber_view);
        // isOrder decides which of the two panels is visible, and exactly one of them is shown.
        if (!IDBApplication.isOrder) {
            order_view.setVisibility(View.GONE);
            menber_view.setVisibility(View.VISIBLE);
        } else {
            order_view.setVisibility(View.VISIBLE);
            menber_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
        btn_show_order.setOnClickListener(this);
        btn_back_home.setOnClickListener(this);
        stateBtn.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == btn_show_order) {// 查看订单
            // Passes orderId in a Bundle under the same key this screen reads it from.
            Intent intent = new Intent(mActThis, IDBOrderDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == btn_back_home) {// 返回首页
            // Posts the plain string "FORM_HOME" on the default EventBus, then closes with no exit
            // animation.
            EventBus.getDefault().post("FORM_HOME");
            finish();
            overridePendingTransition(0, 0);
        } else if (v == stateBtn) {
            // Posts three separate string events on the default bus. It then finishes the member
            // screens held in the static instance fields when they are set.
            EventBus.getDefault().post("UPDATE_VIP_STATE");
            EventBus.getDefault().post("UPDATEVIPSTATE");
            EventBus.getDefault().post("UPDATEUSERINFO");
            if (IDBMemberActivity.instance != null) {
                IDBMemberActivity.instance.finish();
            }
            if (IDBToMemberPayActivity.instance != null){
                IDBToMemberPayActivity.instance.finish();
            }
            finish();
        }
        // Runs after every branch, so in order mode even the view-order click starts the details
        // screen and then calls finishAllActivity and finish.
        if (IDBApplication.isOrder) {
            ActivityManager.getInstance().finishAllActivity();
            finish();
        }
    }
}
