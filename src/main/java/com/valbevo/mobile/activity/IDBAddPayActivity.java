/*
 * Pay screen that fills a ListView with payment methods from IDBMemberPayStyleAdapter and toasts
 * the key and name of the tapped one. setContentLayout clears the shared IDBApplication.isOrder
 * flag before inflating, so other code reading that flag sees this screen as outside the order
 * payment flow. objectLogic depends on paystyle_lv, which initView looks up.
 */
package com.valbevo.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBMemberPayStyleAdapter;
import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBPayStyle;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.view.MyTitleBar;

/**
 * 添加支付界面
 */
public class IDBAddPayActivity extends IDBBaseActivity {

	/**
	 * 选择支付方式
	 */
	private ListView paystyle_lv;

	/**
	 * 到期时间
	 */
	private TextView pay_data;

	/**
	 * 金额
	 */
	private TextView pay_money;

	private TextView validaty;

	/**
	 * 立即支付
	 */
	private Button btn_enter_pay;

	/**
	 * 选择支付方式的适配器
	 */
	private IDBMemberPayStyleAdapter memberPayStyleAdapter;


	@Override
	public void setContentLayout() {
		// 是否在订单支付界面
		IDBApplication.isOrder = false;
		setContentView(R.layout.activity_add_pay);
	}

	@Override
	public void setTitleView() {
		myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
		myTitleBar.setTitle("");
		myTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initView() {
		paystyle_lv = (ListView) findViewById(R.id.paystyle_lv);
		validaty = (TextView) findViewById(R.id.validaty);
		pay_data = (TextView) findViewById(R.id.pay_data);
		pay_money = (TextView) findViewById(R.id.pay_money);
		btn_enter_pay = (Button) findViewById(R.id.btn_enter_pay);
	}

	@Override
	public void initEvents() {
		// Clicks on the pay button go to this activity as the listener.
		btn_enter_pay.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		setPayStyle();
	}

	@Override
	public void onClickEvent(View v) {
		if(v==btn_enter_pay){
			
		}
	}
	
	/**
	 * 支付方式集合
	 */
	private void setPayStyle() {
		// The adapter receives only the context, so the list's rows come from the adapter itself.
		memberPayStyleAdapter = new IDBMemberPayStyleAdapter(mActThis);
		paystyle_lv.setAdapter(memberPayStyleAdapter);
		paystyle_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row object is read back from the list's adapter by position and cast to
				// IDBPayStyle.
				IDBPayStyle idbPayStyle = (IDBPayStyle) parent.getAdapter().getItem(position);
				CommonTools.ToastMessage(mActThis, idbPayStyle.getPayKey() + "....." + idbPayStyle.getPayName());
			}
		});
	}
}
