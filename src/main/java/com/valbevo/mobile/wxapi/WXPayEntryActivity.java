/*
 * Shows the result screen after a WeChat payment and receives the pay response as the SDK's IWXAPI
 * event handler. setContentLayout creates the API object and passes it the launch intent,
 * onNewIntent does the same for later intents, and onResp reacts to the error code. The global
 * IDBApplication.isOrder flag picks between the order view and the member-card view, and it
 * decides whether clicks close every activity tracked by ActivityManager. Changes to other screens
 * are signalled by posting string events on the default EventBus.
 */
package com.valbevo.mobile.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBMemberActivity;
import com.valbevo.mobile.activity.IDBOrderDetailsActivity;
import com.valbevo.mobile.activity.IDBToMemberPayActivity;
import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends IDBBaseActivity implements
		IWXAPIEventHandler{
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private Button btn_show_order;
	private Button btn_back_home;
	private Button stateBtn;
	private IWXAPI api;
	private LinearLayout order_view;
	private LinearLayout menber_view;
	private String orderID;
	@Override
	public void setContentLayout() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_order_pay_result);
		// handleIntent dispatches the launching intent to this handler, so onResp may run from
		// inside this call.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void setTitleView() {
		myTitleBar = (MyTitleBar) this.findViewById(R.id.title_bar);
		myTitleBar.setTitle("支付成功");
	}

	@Override
	public void initView() {
		btn_show_order = (Button) this.findViewById(R.id.btn_show_order);
		btn_back_home = (Button) this.findViewById(R.id.btn_back_home);
		stateBtn=(Button) this.findViewById(R.id.stateBtn);
		order_view= (LinearLayout) this.findViewById(R.id.order_view);
		menber_view= (LinearLayout) this.findViewById(R.id.menber_view);
	}

	@Override
	public void initEvents() {
		btn_show_order.setOnClickListener(this);
		btn_back_home.setOnClickListener(this);
		stateBtn.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		// Registers this screen with ActivityManager so that a later finishAllActivity or
		// popOneActivity can close it.
		ActivityManager.getInstance().pushOneActivity(this.mActThis);
		//true订单支付，false会员卡支付
		if(!IDBApplication.isOrder){
			order_view.setVisibility(View.GONE);
			menber_view.setVisibility(View.VISIBLE);
		}else{
			order_view.setVisibility(View.VISIBLE);
			menber_view.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		if (v == btn_show_order) {
			intentAct();
		}else if(v == btn_back_home){
			EventBus.getDefault()
			.post("FORM_HOME");
			finish();
		   overridePendingTransition(0, 0);
		} else if (v == stateBtn){
			EventBus.getDefault().post("UPDATE_VIP_STATE");
			EventBus.getDefault().post("UPDATEVIPSTATE");
			EventBus.getDefault().post("UPDATEUSERINFO");
			if (IDBMemberActivity.instance!=null) {
				IDBMemberActivity.instance.finish();
			}
			if (IDBToMemberPayActivity.instance!=null) {
				IDBToMemberPayActivity.instance.finish();
			}
			finish();
		}
		
		// Runs after whichever button branch above. On an order payment it closes every tracked
		// activity and this one, even after the show-order button has just started the details
		// screen.
		if(IDBApplication.isOrder){
			ActivityManager.getInstance().finishAllActivity();
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// super handles the back press first; for a member-card payment the same refresh events
		// and screen closing as the state button follow.
		super.onBackPressed();
		//会员卡确认
		if(!IDBApplication.isOrder){
			EventBus.getDefault().post("UPDATE_VIP_STATE");
			EventBus.getDefault().post("UPDATEVIPSTATE");
			EventBus.getDefault().post("UPDATEUSERINFO");
			if (IDBMemberActivity.instance!=null) {
				IDBMemberActivity.instance.finish();
			}
			if (IDBToMemberPayActivity.instance!=null) {
				IDBToMemberPayActivity.instance.finish();
			}
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent before the SDK reads it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@SuppressLint("ShowToast")
	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled: errCode 0 is success, -1 is failure and -2 is a user
		// cancel, and any other code is ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				// On success, the last activity tracked by ActivityManager is passed to
				// popOneActivity on the UI thread; this screen itself is not finished here.
				runOnUiThread(new Runnable(){
					public void run(){
						Activity activity = ActivityManager.getInstance()
								.getLastActivity();
						ActivityManager.getInstance().popOneActivity(activity);
					}
				});
			} else if (resp.errCode == -1) {
				runOnUiThread(new Runnable(){
					public void run(){
						CommonTools.ToastMessage(mActThis, "支付失败");
						finish();
					}
				});
			} else if (resp.errCode == -2) {
				runOnUiThread(new Runnable(){
					public void run(){
						// A cancel asks the cart to refresh before the toast and finish.
						EventBus.getDefault().post("REFRESH_SHOPCAR");
						CommonTools.ToastMessage(mActThis, "取消支付");
						finish();
					}
				});
			}
		}
	}

	/**
	 * Refreshes the cart and service orders, then opens the order details screen for the order id
	 * cached in CacheConfig.
	 */
	private void intentAct() {
        EventBus.getDefault().post("REFRESH_SHOPCAR");
        EventBus.getDefault().post("REFRESH_SERVICE_ORDER");
        ActivityManager.getInstance().pushOneActivity(this.mActThis);
        Intent intent = new Intent(mActThis, IDBOrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", CacheConfig.getInst().getOrderId());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
