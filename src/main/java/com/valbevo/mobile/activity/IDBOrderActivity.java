/*
 * Shows the user's orders as two tabs, with a goods-order fragment at position 0 and a
 * service-order fragment at position 1, both placed in R.id.contentPanel. Tab taps and the
 * intent's "order_index" extra both go through setTab. setTab hides any fragment that already
 * exists, then shows the chosen one or creates it the first time. The activity also adds itself to
 * ActivityManager when its layout is set.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBGoodOrderFragment;
import com.valbevo.mobile.fragment.IDBServiceOrderFragment;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.view.MyTabView;

/**
 * 我的订单
 */

public class IDBOrderActivity extends IDBBaseActivity {

    private MyTabView title_tab;
    private ImageView back_iv;
    private IDBServiceOrderFragment serviceOrderFragment;
    private IDBGoodOrderFragment goodOrderFragment;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order);
        // Adds this screen to the ActivityManager list, as IDBOrderPayResultActivity also does for
        // itself.
        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        title_tab = (MyTabView) findViewById(R.id.title_tab);
        back_iv = (ImageView) findViewById(R.id.back_iv);
    }

    @Override
    public void initEvents() {
        back_iv.setOnClickListener(this);
        // Tab taps reach setTab with the tapped position, the same path the intent extra takes.
        title_tab.setUpdateTabDataListener(new MyTabView.UpdateTabDataListener() {
            @Override
            public void selectTabItem(int position) {
                setTab(position);
            }
        });
    }

    @Override
    public void objectLogic() {
        // The tabs are added first, and the branches below then mark one of them as selected.
        title_tab.addTab(IDBStatus.titleList, false);
        //接受传递数据类型
        Bundle bundle = getIntent().getExtras();
        // With no extras neither branch runs, so no tab is marked and no fragment is added until
        // the user taps a tab.
        if (bundle != null) {
            // Only ORDER_THH opens the service tab; any other value opens the goods tab.
            if (bundle.getInt("order_index") == IDBStatus.ORDER_THH) {
                title_tab.updateTabState(1);
                setTab(1);
            } else {
                title_tab.updateTabState(0);
                setTab(0);
            }
        }
    }

    /**
     * The fragment fields are first filled from the manager by tag, so fragments the
     * FragmentManager restored after recreation are reused rather than added twice under the same
     * tag.
     */
    private void setTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (goodOrderFragment == null) {
            goodOrderFragment = (IDBGoodOrderFragment) getSupportFragmentManager().findFragmentByTag("good_order");
        }
        if (serviceOrderFragment == null) {
            serviceOrderFragment = (IDBServiceOrderFragment) getSupportFragmentManager().findFragmentByTag("service_order");
        }
        //先隐藏之前的fragment，然后根据选择项来进行初始化或者显示
        if (serviceOrderFragment != null) {
            ft.hide(serviceOrderFragment);
        }
        if (goodOrderFragment != null) {
            ft.hide(goodOrderFragment);
        }

        // Example: calling setTab(1) with nothing added hides nothing and adds a new service
        // fragment tagged "service_order". A later setTab(0) hides it and adds the goods fragment.
        // Any position other than 0 or 1 leaves both hidden.
        switch (position) {
            case 0://点击商品
                if (goodOrderFragment == null) {
                    goodOrderFragment = new IDBGoodOrderFragment();
                    ft.add(R.id.contentPanel, goodOrderFragment, "good_order");
                } else {
                    ft.show(goodOrderFragment);
                }
                break;
            case 1://服务
                if (serviceOrderFragment == null) {
                    serviceOrderFragment = new IDBServiceOrderFragment();
                    ft.add(R.id.contentPanel, serviceOrderFragment, "service_order");
                } else {
                    ft.show(serviceOrderFragment);
                }
                break;
        }
        // The hides and the add or show are applied together in this single commit.
        ft.commit();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == back_iv) {
            finish();
        }
    }
}
