/*
 * Main screen with a four-button bottom bar. Each button selects one of four fragments stacked in
 * R.id.content. Fragments are created lazily on first selection and afterwards only hidden or
 * shown, so each keeps its state. onAttachFragment picks up fragments the system re-attaches, so
 * they are reused instead of duplicated. String events on the default EventBus, registered in
 * setContentLayout and unregistered in onDestroy, switch tabs and refresh the cart-count badge,
 * which getShopCarNum fills from the server.
 */
package com.valbevo.mobile.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBCartNumCallback;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.fragment.IDBCategroyFragment;
import com.valbevo.mobile.fragment.IDBHomeFragment;
import com.valbevo.mobile.fragment.IDBMyFragment;
import com.valbevo.mobile.fragment.IDBShopCarFragment;
import com.valbevo.mobile.utils.CommonTools;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDBMainActivity extends IDBBaseActivity {
    private TextView chopcar_num;
    private ImageView btn_home, btn_categroy, btn_car, btn_my;
    private IDBHomeFragment idbHomeFragment;
    private IDBCategroyFragment idbCategroyFragment;
    private IDBShopCarFragment idbShopCarFragment;
    private IDBMyFragment idbMyFragment;
    /**
     * Passed to IDBCategroyFragment only when that fragment is first created; changing it later
     * does not affect an existing category fragment.
     */
    public int position;
    /**
     * Fills each fragment field only while it is still null. Fragments restored by the system are
     * kept, so setSelectTab shows them rather than adding second copies.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (idbHomeFragment == null && fragment instanceof IDBHomeFragment) {
            idbHomeFragment = (IDBHomeFragment) fragment;

        } else if (idbCategroyFragment == null && fragment instanceof IDBCategroyFragment) {
            idbCategroyFragment = (IDBCategroyFragment) fragment;
        } else if (idbShopCarFragment == null && fragment instanceof IDBShopCarFragment) {
            idbShopCarFragment = (IDBShopCarFragment) fragment;
        } else if (idbMyFragment == null && fragment instanceof IDBMyFragment) {
            idbMyFragment = (IDBMyFragment) fragment;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
        // Registration here is paired with unregister in onDestroy, so events stop once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitleView() {

    }

    @Override
    public void initView() {
        btn_home = (ImageView) findViewById(R.id.btn_home);
        btn_categroy = (ImageView) findViewById(R.id.btn_categroy);
        btn_car = (ImageView) findViewById(R.id.btn_car);
        btn_my = (ImageView) findViewById(R.id.btn_my);
        chopcar_num = (TextView) findViewById(R.id.chopcar_num);
    }

    @Override
    public void initEvents() {
        btn_home.setOnClickListener(this);
        btn_categroy.setOnClickListener(this);
        btn_car.setOnClickListener(this);
        btn_my.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        // Opens on the home tab; the cart count is fetched only for a logged-in user.
        this.setSelectTab(1);
        if (CacheConfig.getInst().isLogin()){
            getShopCarNum();
        }
    }

    /**
     * Valid indexes are 1 to 4 (home, category, cart, mine). All icons are reset and all existing
     * fragments hidden first; then the chosen one is added on first use or shown afterwards. Any
     * other index leaves every fragment hidden and every icon in its normal state.
     */
    public void setSelectTab(int index) {
        resetBtn();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);

        switch (index) {
            case 1:
                btn_home.setImageResource(R.mipmap.tab_bangmaiwang_cli);
                if (idbHomeFragment == null) {
                    idbHomeFragment = new IDBHomeFragment();
                    ft.add(R.id.content, idbHomeFragment);
                } else {
                    ft.show(idbHomeFragment);
                }
                break;
            case 2:
                btn_categroy.setImageResource(R.mipmap.tab_fenlei_cli);
                if (idbCategroyFragment == null) {
                    idbCategroyFragment = new IDBCategroyFragment(position);
                    ft.add(R.id.content, idbCategroyFragment);
                } else {
                    ft.show(idbCategroyFragment);
                }
                break;
            case 3:
                btn_car.setImageResource(R.mipmap.tab_gouwuche_cli);
                if (idbShopCarFragment == null) {
                    idbShopCarFragment = new IDBShopCarFragment();
                    ft.add(R.id.content, idbShopCarFragment);
                } else {
                    ft.show(idbShopCarFragment);
                }
                break;
            case 4:
                btn_my.setImageResource(R.mipmap.tab_wode_cli);
                if (idbMyFragment == null) {
                    idbMyFragment = new IDBMyFragment();
                    ft.add(R.id.content, idbMyFragment);
                } else {
                    ft.show(idbMyFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, for example when an event arrives late, accepting that the change may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Null checks skip fragments never created, since hide needs an added fragment.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (idbHomeFragment != null) {
            ft.hide(idbHomeFragment);
        }
        if (idbCategroyFragment != null) {
            ft.hide(idbCategroyFragment);
        }
        if (idbShopCarFragment != null) {
            ft.hide(idbShopCarFragment);
        }
        if (idbMyFragment != null) {
            ft.hide(idbMyFragment);
        }
    }

    private void resetBtn() {
        btn_home.setImageResource(R.mipmap.tab_bangmaiwang_nor);
        btn_categroy.setImageResource(R.mipmap.tab_fenlei_nor);
        btn_car.setImageResource(R.mipmap.tab_gouwuche_nor);
        btn_my.setImageResource(R.mipmap.tab_wode_nor);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == btn_home) {
            this.setSelectTab(1);
        } else if (v == btn_categroy) {
            this.setSelectTab(2);
        } else if (v == btn_car) {
            // The cart tab opens only for a logged-in user; otherwise the login screen opens and
            // the current tab stays.
            if (CacheConfig.getInst().isLogin()){
                this.setSelectTab(3);
            }else{
                CommonTools.startActivity(mActThis,IDBLoginActivity.class);
            }
        } else if (v == btn_my) {
            this.setSelectTab(4);
        }
    }
    /**
     * Only shows a "message" toast; no screen is opened.
     */
    public void intentMsgAct(View view){
        CommonTools.ToastMessage(mActThis,"消息");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // JPushInterface.onResume and onPause are paired with the activity's own resume and pause.
        JPushInterface.onResume(mActThis);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mActThis);
    }

    /**
     * The strings are matched by separate ifs, so one event can run several branches.
     * "FROM_DETAIL" and "REPURCHASE" open the cart and refresh the count. "FORM_HOME" opens home
     * and refreshes the count. "FORM_CAR" refreshes the count only. "GOSHOPPING" opens home.
     */
    @Subscribe        //接收事件总线
    public void onEvent(String str) {
        if (str.equals("GOSHOPPING")) {
            this.setSelectTab(1);
        }
        if (str.equals("FROM_DETAIL") || str.equals("REPURCHASE")) {
            this.setSelectTab(3);
            getShopCarNum();

        }
        if(str.equals("FORM_HOME")){
            this.setSelectTab(1);
            getShopCarNum();
        }
        if(str.equals("FORM_CAR")){
            getShopCarNum();
        }
    }


    /**
     * Requests the cart count for the cached user ID. On REQUEST_OK the badge shows the returned
     * text; on any other code it is hidden. On a network error the badge keeps its previous state.
     */
    private void getShopCarNum(){
        IDBApi.CartNum(CacheConfig.getInst().getUserID(), new IDBCartNumCallback() {
            @Override
            public void onRequstResponse(String response, int code, String message) {
                super.onRequstResponse(response, code, message);
                if (code==IDBStatus.REQUEST_OK){
                    chopcar_num.setVisibility(View.VISIBLE);
                    chopcar_num.setText(response);
                }else{
                    chopcar_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

}
