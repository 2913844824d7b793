/*
 * Shows the account screen, whose header switches between the login and register buttons and the
 * cached user's name, avatar and badge, and whose rows open orders, addresses, coupons, feedback,
 * favorites, settings or the phone dialer. objectLogic starts a server fetch when logged in. A
 * successful fetch goes to cacheUserInfo, which stores the user in CacheConfig, and setUserInfo
 * then redraws the header from that cache. Between onAttach and onDetach the fragment listens on
 * the default EventBus: login and cancelled-login events redraw from the cache, and an update
 * event fetches again. initView must fill the view fields before initEvents or any redraw uses
 * them.
 */
package com.valbevo.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBHelpFeedbackActivity;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.activity.IDBMyCollectionActivity;
import com.valbevo.mobile.activity.IDBMyCouponActivity;
import com.valbevo.mobile.activity.IDBMyShoppingAddressActivity;
import com.valbevo.mobile.activity.IDBOrderActivity;
import com.valbevo.mobile.activity.IDBRegisterActivity;
import com.valbevo.mobile.activity.IDBSettingAcitivty;
import com.valbevo.mobile.activity.IDBUserInfoActivity;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBUser;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBGetUserInfoCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
public class IDBMyFragment extends IDBBaseFragment {
    private TextView btn_login, btn_register;
    private SimpleDraweeView user_head;
    /**
     * Rows that open other screens. OnClickEvents tells them apart only by reference, so each must
     * hold the instance bound in initView.
     */
    private LinearLayout login_reg_view, btn_all_order, btn_address, btn_coupon, btn_feedback, btn_service_hotline, btn_collection;
    private TextView user_name;
    private ImageView btn_isVip;
    private TextView btn_order_dfk, btn_order_dfh, btn_order_dsh, btn_order_dpj, btn_order_thh, btn_setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout attributes are not resolved against
        // container.
        View v = inflater.inflate(R.layout.fragment_my, null);
        return v;
    }

    @Override
    public void initView(View v) {
        // Binds every field to its view in fragment_my. Later methods read these fields without
        // null checks, so this has to run first.
        btn_login = (TextView) v.findViewById(R.id.btn_login);
        btn_isVip = (ImageView) v.findViewById(R.id.btn_isVip);
        btn_register = (TextView) v.findViewById(R.id.btn_register);
        user_name = (TextView) v.findViewById(R.id.user_name);

        btn_order_dfk = (TextView) v.findViewById(R.id.btn_order_dfk);
        btn_order_dfh = (TextView) v.findViewById(R.id.btn_order_dfh);
        btn_order_dsh = (TextView) v.findViewById(R.id.btn_order_dsh);
        btn_order_dpj = (TextView) v.findViewById(R.id.btn_order_dpj);
        btn_order_thh = (TextView) v.findViewById(R.id.btn_order_thh);

        user_head = (SimpleDraweeView) v.findViewById(R.id.user_head);
        login_reg_view = (LinearLayout) v.findViewById(R.id.login_reg_view);
        btn_all_order = (LinearLayout) v.findViewById(R.id.btn_all_order);
        btn_address = (LinearLayout) v.findViewById(R.id.btn_address);
        btn_coupon = (LinearLayout) v.findViewById(R.id.btn_coupon);
        btn_feedback = (LinearLayout) v.findViewById(R.id.btn_feedback);
        btn_setting = (TextView) v.findViewById(R.id.btn_setting);
        btn_service_hotline = (LinearLayout) v.findViewById(R.id.btn_service_hotline);
        btn_collection = (LinearLayout) v.findViewById(R.id.btn_collection);
        btn_setting = (TextView) v.findViewById(R.id.btn_setting);

    }

    @Override
    public void initTitle(View v) {

    }


    @Override
    public void objectLogic() {
        // Only starts a fetch and does not call setUserInfo. When logged out nothing happens here,
        // and the header stays as inflated until a login event redraws it.
        getUserInfo();
    }

    @Override
    public void initEvents() {
        // Every clickable view gets this fragment as its listener. OnClickEvents then picks the
        // action by comparing the clicked view with each field.
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        user_head.setOnClickListener(this);
        btn_all_order.setOnClickListener(this);

        btn_order_dfk.setOnClickListener(this);
        btn_order_dfh.setOnClickListener(this);
        btn_order_dsh.setOnClickListener(this);
        btn_order_dpj.setOnClickListener(this);
        btn_order_thh.setOnClickListener(this);

        btn_address.setOnClickListener(this);
        btn_coupon.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_service_hotline.setOnClickListener(this);
        btn_collection.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        // Order rows go through intentActOrderList, which checks login itself. Address, coupon,
        // feedback, favorites and the avatar hand the target screen to IDBStatus.isLoginStartAct.
        // Settings and the hotline open with no login check here.
        if (v == btn_login) {
            // REQUEST_CODE_LOGIN is shared with the login redirect in intentActOrderList.
            intentAct(IDBLoginActivity.class, IDBStatus.REQUEST_CODE_LOGIN);
        } else if (v == btn_register) {
            // Register is started for a result with the literal code 11, not with
            // REQUEST_CODE_LOGIN like the login button.
            intentAct(IDBRegisterActivity.class, 11);
        } else if (v == user_head) {
            IDBStatus.isLoginStartAct(mActThis, IDBUserInfoActivity.class);
        } else if (v == btn_all_order) {
            //全部订单
            intentActOrderList(IDBStatus.ORDER_ALL);
        } else if (v == btn_order_dfh) {
            //待发货
            intentActOrderList(IDBStatus.ORDER_DFH);
        } else if (v == btn_order_dfk) {
            //待付款
            intentActOrderList(IDBStatus.ORDER_DFK);
        } else if (v == btn_order_dpj) {
            //待评价
            intentActOrderList(IDBStatus.ORDER_DPJ);
        } else if (v == btn_order_dsh) {
            //待收货
            intentActOrderList(IDBStatus.ORDER_DSH);
        } else if (v == btn_order_thh) {
            //退货/退款
            intentActOrderList(IDBStatus.ORDER_THH);
        } else if (v == btn_address) {
            IDBStatus.isLoginStartAct(mActThis, IDBMyShoppingAddressActivity.class);
        } else if (v == btn_coupon) {
            IDBStatus.isLoginStartAct(mActThis, IDBMyCouponActivity.class);
        } else if (v == btn_feedback) {
            IDBStatus.isLoginStartAct(mActThis, IDBHelpFeedbackActivity.class);
        } else if (v == btn_service_hotline) {
            Uri uri = Uri.parse("tel:400-555-0100");
            // ACTION_DIAL only opens the dialer with the number filled in. The user places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else if (v == btn_collection) {
            IDBStatus.isLoginStartAct(mActThis, IDBMyCollectionActivity.class);
        } else if (v == btn_setting) {
            CommonTools.startActivity(mActThis, IDBSettingAcitivty.class);
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // Reads only the cached login state and user and never the network. It is called after a
        // successful fetch, after a failed fetch and on login events.
        if (CacheConfig.getInst().isLogin()) {
            IDBUser idbUser = (IDBUser) CacheConfig.getInst().getIDBUser();
            login_reg_view.setVisibility(View.GONE);
            user_name.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(idbUser.getMember_truename())) {
                user_name.setText(idbUser.getMember_truename().toString());
            } else {
                // With no real name, the label is built from the id. For example, member_id 123
                // shows BM123.
                user_name.setText("BM" + idbUser.getMember_id());
            }
            // The avatar is replaced only when the cached URL is non-null. Otherwise the view
            // keeps whatever image it showed before.
            if (idbUser.getMember_avatar()!=null) {
                user_head.setImageURI(Uri.parse(idbUser.getMember_avatar().toString()));
            }
            // The badge shows only for the status strings 10 and 40. Any other value hides it.
            if (idbUser.getStatus().equals("10") || idbUser.getStatus().equals("40")) {
                btn_isVip.setVisibility(View.VISIBLE);
            } else {
                btn_isVip.setVisibility(View.GONE);
            }
        } else {
            login_reg_view.setVisibility(View.VISIBLE);
            user_name.setVisibility(View.GONE);
            // Logging out resets the avatar to the default image, so the previous user's picture
            // does not stay on screen.
            user_head.setImageResource(R.mipmap.morentouxiang_wd);
            btn_isVip.setVisibility(View.GONE);
        }

    }

    /**
     * 根据状态分别跳转
     *
     * @param index 订单状态
     */
    private void intentActOrderList(int index) {
        // When logged out, the order screen is not opened and the chosen index is dropped. The
        // user lands on login with the same request code, REQUEST_CODE_LOGIN, as the login button.
        if (CacheConfig.getInst().isLogin()) {
            Intent intent = new Intent(mActThis, IDBOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("order_index", index);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(mActThis, IDBLoginActivity.class), IDBStatus.REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Starts c for a result. requestCode tells which screen is returning when the result comes
     * back.
     */
    private void intentAct(Class<?> c, int requestCode) {
        Intent intent = new Intent(mActThis, c);
        startActivityForResult(intent, requestCode);
    }

    /**
     * EventBus登陆  EventBus注册
     */
    @Subscribe
    public void onEvent(String state) {
        // Receives every String posted to the default EventBus while attached, and ignores unknown
        // strings. Login and cancelled login only redraw from the cache. UPDATEUSERINFO fetches
        // from the server before redrawing.
        if ("CANCELLOGIN".equals(state)) { //取消登陆
            setUserInfo();
        } else if ("LOGINSUCCESS".equals(state)) {  //登陆成功
            setUserInfo();
        } else if ("UPDATEUSERINFO".equals(state)) {
            getUserInfo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept paired with the unregister in onDetach. EventBus refuses a second registration of
        // the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A non-OK code only shows the server message and leaves the header unchanged. A network
        // error still redraws the header from whatever is cached.
        if (CacheConfig.getInst().isLogin()) {
            IDBApi.getUserInfo(CacheConfig.getInst().getUserID(), new IDBGetUserInfoCallBack() {
                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    setUserInfo();
                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    if (IDBStatus.REQUEST_OK == code) {
                        // Only an OK code reaches this cast of the callback's response to IDBUser.
                        IDBUser idbUser = (IDBUser) response;
                        cacheUserInfo(idbUser);
                    } else {
                        CommonTools.ToastMessage(mActThis, message);
                    }
                }
            });
        }
    }

    //缓存用户信息
    private void cacheUserInfo(IDBUser idbUser) {
        // The cache is written first because setUserInfo reads from it. The avatar URL is evicted
        // from Fresco's caches so that a new picture under the same URL is downloaded again when
        // setUserInfo sets it, instead of the old copy showing.
        CacheConfig.getInst().setUserName(idbUser.getMember_name());
        CacheConfig.getInst().setIDBUser(idbUser);
        if (idbUser.getMember_avatar()!=null){
            Fresco.getImagePipelineFactory().getImagePipeline().evictFromCache(Uri.parse(idbUser.getMember_avatar()));
        }
        setUserInfo();
    }

}
