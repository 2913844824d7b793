/*
 * Lets the user edit or delete one shipping address that arrives in the intent extras under
 * "shippingAddress". initView reads that record, fills the form from it and seeds area_id. The
 * area dialog can later replace both the area text and area_id. The title bar's right button runs
 * initParams, which validates the form and then sends the edit through IDBApi. The delete button
 * sends a deletion by the record's id. Either request, on success, sets result 500 and finishes
 * the screen; the back button sets 400 instead.
 */
package com.valbevo.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevo.mobile.R;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddAddressCallBack;
import com.valbevo.mobile.callback.IDBDelAddressCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.MyTitleBar;
import com.valbevo.mobile.view.dialog.SelectShippingAddressDialog;

import okhttp3.Call;

public class IDBEditAddressActivity extends IDBBaseActivity {

    private MyTitleBar myTitleBar;

    private Button btn_delete;

    private EditText et_name;
    private EditText et_phone;
    private TextView tv_wheelview;
    private EditText et_addresdetail;
    private EditText et_Idnum;
    private EditText et_wheelview;

    private IDBShippingAddressList shippingAddressList;

    /**
     * Filled from the form by initParams just before each edit request, except area_id, which only
     * initEditext and the area dialog set.
     */
    private String true_name,mob_phone,address,idcard,city_id,tel_phone,area_id,area_info;
    private String is_default;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_edit_address);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.titlebar_editshoppingaddress);
        myTitleBar.setTitle(getResources().getString(R.string.edit_address));
        myTitleBar.setRightTv(getResources().getString(R.string.save_address));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A distinct result code, so the caller can tell a plain back press (400) from a
                // saved or deleted address (500).
                IDBEditAddressActivity.this.setResult(400);
                finish();
            }
        });
        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initParams();
            }
        });
    }

    @Override
    public void initView() {
        // Precondition: the intent must carry the record, because initEditext, onClickEvent and
        // initParams all read it without a null check.
        shippingAddressList = getIntentValue();

        btn_delete = (Button) findViewById(R.id.delete_address);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_wheelview = (TextView) findViewById(R.id.et_address);
        et_addresdetail = (EditText) findViewById(R.id.et_address_detail);
        et_Idnum = (EditText) findViewById(R.id.et_IDnum);
        // Needs the views found just above, so it must stay after the findViewById calls.
        initEditext();
    }

    @Override
    public void initEvents() {
        btn_delete.setOnClickListener(this);
        tv_wheelview.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        int i = v.getId();
        // Dispatches on view id: the area text opens the area picker, and the delete button
        // removes the address.
        if (i == R.id.et_address) {
            initWheelViewDialog();
        } else if (i == R.id.delete_address) {
            // The record keeps its id as a string, which is parsed here; a non-numeric id makes
            // Integer.valueOf throw NumberFormatException before any request is made.
            DelAddress(Integer.valueOf(shippingAddressList.getAddress_id()));
        }
    }

    /**
     * 编辑地址
     */
    public void editShippingAddress(String addressId,String is_default) {

        // Sends the whole record: city_id and tel_phone as empty strings, and area_id as last
        // confirmed in the area dialog (the address's own until then).
        IDBApi.editShippingAddress(CacheConfig.getInst().getUserID(), addressId, true_name, area_id, city_id, area_info, address, tel_phone, mob_phone, idcard, is_default,
                new IDBAddAddressCallBack() {
                    @Override
                    public void onRequstResponse(Object response, int code, String message) {
                        super.onRequstResponse(response, code, message);
                        // Only REQUEST_OK closes the screen; for any other code the form stays
                        // open with whatever the superclass callback does.
                        if (code == IDBStatus.REQUEST_OK) {
                            Toast.makeText(mActThis, "保存成功", Toast.LENGTH_LONG).show();
                            setResult(500);
                            finish();
                        }
                    }
                });
    }


    /**
     * 删除收货地址
     */
    public void DelAddress(int addressId) {
        IDBApi.deleteShippingAddress(addressId, new IDBDelAddressCallBack() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onRequstResponse(Object response, int code, String message) {

                Log.e("code->", code + "");
                Log.e("message->", message);
                // Same success contract as the edit path: result 500, then finish.
                if (code == IDBStatus.REQUEST_OK) {
                    setResult(500);
                    finish();
                }
            }
        });
    }


    /**
     * 获取传过来的对象值
     */
    public IDBShippingAddressList getIntentValue() {
        // Stays null when the intent has no extras or no "shippingAddress" entry.
        IDBShippingAddressList shippingAddressList = null;
        Intent intent = mActThis.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            shippingAddressList = (IDBShippingAddressList) bundle.getSerializable("shippingAddress");
        }
        return shippingAddressList;
    }


    /**
     * 把信息设到编辑框中
     */
    public void initEditext() {
        et_name.setText(shippingAddressList.getTrue_name());
        et_phone.setText(shippingAddressList.getMob_phone());
        tv_wheelview.setText(shippingAddressList.getArea_info());
        et_addresdetail.setText(shippingAddressList.getAddress());
        et_Idnum.setText(shippingAddressList.getIdcard());
        // Seeds area_id with the stored area, so saving without opening the picker resends the
        // original area.
        area_id = shippingAddressList.getArea_id();
    }

    /**
     * Reads and trims every field, then checks them in order; the first failing check shows its
     * toast and stops, and only a fully valid form triggers the request.
     */
    public void initParams() {

        true_name = et_name.getText().toString().trim();
        mob_phone = et_phone.getText().toString().trim();
        address = et_addresdetail.getText().toString().trim();
        idcard = et_Idnum.getText().toString().trim();
        city_id = "";
        tel_phone = "";
        area_info = tv_wheelview.getText().toString().trim();

        // Example: a non-empty name with a blank phone stops at the second check, so the
        // phone-number format and all later fields are never examined.
        if ("".equals(true_name)) {
            CommonTools.ToastMessage(mActThis, "姓名不能为空");
        } else if ("".equals(mob_phone)) {
            CommonTools.ToastMessage(mActThis, "联系电话不能为空");
        } else if (!StringUtil.isMobileNO(mob_phone)) {
            CommonTools.ToastMessage(mActThis, "请输入正确的手机号码");
        } else if ("".equals(area_info)) {
            CommonTools.ToastMessage(mActThis, "请先选择收货地址");
        } else if ("".equals(address)) {
            CommonTools.ToastMessage(mActThis, "请先填写详细地址");
        } else if ("".equals(idcard)) {
            CommonTools.ToastMessage(mActThis, "请先填写身份证号码");
        } else if (!StringUtil.isIDCardNum(idcard)) {
            CommonTools.ToastMessage(mActThis, "请输入正确的身份证号码");
        } else {
            // Uses the incoming record's id and default flag, so an edit never changes which
            // address is the default.
            editShippingAddress(shippingAddressList.getAddress_id(), shippingAddressList.getIs_default());
        }
    }

    public void initWheelViewDialog() {
        SelectShippingAddressDialog.Builder builder = new SelectShippingAddressDialog.Builder(mActThis);
        builder.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker's numeric area id is stored as a string and its text replaces the
                // shown area; initParams later reads that text as area_info.
                area_id = String.valueOf(builder.getAreaId());
                tv_wheelview.setText(builder.getAreaString());
                dialog.dismiss();
            }
        });
        builder.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves both area_id and the shown area text unchanged.
                dialog.dismiss();
            }
        });
        builder.creat().show();

    }

}
