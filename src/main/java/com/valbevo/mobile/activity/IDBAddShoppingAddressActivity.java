/*
 * Collects a new shipping address. The user picks a region in a dialog, fills in the name, mobile,
 * detail and ID fields, and taps save in the title bar. initParams copies the trimmed inputs into
 * the instance fields, checks them in a fixed order, and calls saveAddress only when every check
 * passes. saveAddress posts those fields with the cached user ID; on REQUEST_OK it returns result
 * code 200 to the caller and finishes.
 */
package com.valbevo.mobile.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddAddressCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.SelectShippingAddressDialog;

import okhttp3.Call;

/**
 * 添加收货地址
 */
public class IDBAddShoppingAddressActivity extends IDBBaseActivity {

	private EditText et_name;
	private EditText et_phone;
	private EditText et_addresdetail;
	private EditText et_Idnum;
	private CheckBox cb_isDeefault;
	private TextView tv_wheeliview;
	private String true_name;
	/**
	 * Set only when the region dialog's confirm button is pressed; it stays null until then.
	 */
	private String area_id;
	private String city_id;
	private String area_info;
	private String address;
	private String tel_phone;
	private String mob_phone;
	private String idcard; // 身份证
	private String is_default;
	private MyTitleBar myTitleBar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_shippingaddress);
	}

	@Override
	public void setTitleView() {
		myTitleBar = (MyTitleBar) findViewById(R.id.titlebar_addshoppingaddress);
		// Save runs initParams, which is the only path in this class that leads to saveAddress.
		myTitleBar.setRightTv(getResources().getString(R.string.save_address));
		myTitleBar.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initParams();
			}
		});
		myTitleBar.setTitle(getResources().getString(R.string.add_new_address));
		myTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_wheeliview = (TextView) findViewById(R.id.et_address);
		et_addresdetail = (EditText) findViewById(R.id.et_address_detail);
		et_Idnum = (EditText) findViewById(R.id.et_IDnum);
		cb_isDeefault = (CheckBox) findViewById(R.id.cb_default);
	}

	@Override
	public void initEvents() {
		// Only the region view gets a click listener; onClickEvent then dispatches by view id.
		tv_wheeliview.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.et_address:
			initWheelViewDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 新增收货地址 true_name:收货人姓名,area_id:地区Id,city_id:市id,
	 * area_info：地区内容，address：详细地址，tel_phone:固定电话，
	 * mob_phone：收货人手机号, idcard：身份证,is_default:是否为默认地址
	 */
	public void saveAddress() {
		// Arguments follow the order in the doc above; initParams leaves tel_phone and city_id
		// empty.
		IDBApi.addShoppingaddress(CacheConfig.getInst().getUserID(), true_name, area_id, city_id, area_info, address, tel_phone, mob_phone, idcard,
				is_default, new IDBAddAddressCallBack() {
					@Override
					public void onRequstResponse(Object response, int code, String message) {
						super.onRequstResponse(response, code, message);
						Log.e("code", code + "");
						Log.e("message", message);
						// Only REQUEST_OK closes the form; other codes are just logged, and the
						// entered data stays.
						if (code == IDBStatus.REQUEST_OK) {
							Toast.makeText(mActThis, "", Toast.LENGTH_LONG).show();
							// The result is set before finish, so the caller receives 200.
							setResult(200);
							finish();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						e.printStackTrace();
					}
				});
	}

	/**
	 * 验证收货人信息是否正确
	 */
	public void initParams() {
		true_name = et_name.getText().toString().trim();
		mob_phone = et_phone.getText().toString().trim();
		// The region is read from the view's displayed text, which the dialog sets.
		area_info = tv_wheeliview.getText().toString().trim();
		tel_phone = "";
		city_id = "";
		address = et_addresdetail.getText().toString().trim();
		idcard = et_Idnum.getText().toString().trim();
		// The checkbox maps to "1" or "0" for the request.
		if (cb_isDeefault.isChecked()) {
			is_default = "1";
		} else {
			is_default = "0";
		}
		// Checks run in this order: name, mobile empty, mobile format, region, detail, ID empty,
		// ID format. Only the first failure is toasted, so an empty name together with a bad phone
		// shows just the name message.
		if ("".equals(true_name)) {
			CommonTools.ToastMessage(mActThis, "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
		} else if ("".equals(mob_phone)) {
			CommonTools.ToastMessage(mActThis, "\u8054\u7cfb\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (!StringUtil.isMobileNO(mob_phone)) {
			CommonTools.ToastMessage(mActThis, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
		} else if ("".equals(area_info)) {
			CommonTools.ToastMessage(mActThis, "\u8bf7\u5148\u9009\u62e9\u6536\u8d27\u5730\u5740");
		} else if ("".equals(address)) {
			CommonTools.ToastMessage(mActThis, "\u8bf7\u5148\u586b\u5199\u8be6\u7ec6\u5730\u5740");
		} else if ("".equals(idcard)) {
			CommonTools.ToastMessage(mActThis, "");
		} else if (!StringUtil.isIDCardNum(idcard)) {
			CommonTools.ToastMessage(mActThis, "");
		} else {
			saveAddress();
		}
	}

	/**
	 * 获取省市信息
	 */
	public void initWheelViewDialog() {
		// Declared final so the confirm listener can read the selection from the builder.
		final SelectShippingAddressDialog.Builder builder = new SelectShippingAddressDialog.Builder(mActThis);
		builder.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The numeric id is stored as text, and the region label shown here is what
				// initParams later reads as area_info.
				area_id = builder.getAreaId() + "";
				tv_wheeliview.setText(builder.getAreaString());
				dialog.dismiss();
			}
		});

		builder.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// creat() builds the dialog from the builder, and the dialog is then shown.
		builder.creat().show();
	}
}
