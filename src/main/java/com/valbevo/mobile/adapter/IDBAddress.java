/*
 * Adapter for the user's shipping addresses. Each row shows the name, the phone number in three
 * groups, the full address, a default checkbox, and edit and delete actions. isSelected maps a row
 * position to whether that address is the default. It is seeded in the constructor and refreshed
 * from is_default on every fill. Tapping the checkbox sends editShippingAddress with "0" or "1",
 * chosen from that map. On REQUEST_OK it asks the owning activity to fetch the addresses again.
 * Edit opens IDBEditAddressActivity for a result. Delete hands the address id to the activity's
 * dialog and records the row in the static position.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBEditAddressActivity;
import com.valbevo.mobile.activity.IDBMyShoppingAddressActivity;
import com.valbevo.mobile.bean.IDBShippingAddressList;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddAddressCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IDBAddress extends VHAdapter{
    /**
     * Set to the row index of the most recent delete tap. Because it is static, every instance of
     * this adapter shares it.
     */
    public static int position = 0;

    private Context context;
    /**
     * In this class only the constructor reads this list, to size the isSelected seed. Rows get
     * their objects through fillViewItem.
     */
    private List<IDBShippingAddressList> lists;
    private IDBMyShoppingAddressActivity addressActivity;

    public IDBAddress(Activity c, IDBMyShoppingAddressActivity addressActivity, List<IDBShippingAddressList> addressLists) {
        super(c);
        this.context = c;
        this.lists = addressLists;
        this.addressActivity = addressActivity;
        // Every index starts as false, so the click handler finds an entry for each row present at
        // construction. An empty or null list leaves the map empty.
        if (lists != null && lists.size() > 0){
            for (int i = 0; i < lists.size(); i++) {
                isSelected.put(i,false);
            }
        }
    }

    /**
     * Although this is declared below the constructor, field initializers run after super(c) and
     * before the constructor body. The map therefore already exists when the constructor fills it.
     */
    private Map<Integer,Boolean> isSelected = new HashMap<>();

    @Override
    protected View createItemView(int position) {
        View v = View.inflate(mContext, R.layout.shoppingaddress_listview_item, null);
        return v;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new VHMore();
    }

    class VHMore extends VH{
        TextView tv_name;
        TextView tv_phone_1;
        TextView tv_phone_2;
        TextView tv_phone_3;
        TextView tv_address_detail;
        CheckBox iv_gouxuan;
        TextView tv_gouxuan;
        TextView tv_edit;
        TextView tv_delete;

        @Override
        public void setupViewItem(View view, int postion) {
            if (view == null){
                view = View.inflate(mContext, R.layout.shoppingaddress_listview_item, null);
            }
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone_1 = (TextView) view.findViewById(R.id.tv_phone1);
            tv_phone_2 = (TextView) view.findViewById(R.id.tv_phone2);
            tv_phone_3 = (TextView) view.findViewById(R.id.tv_phone3);
            tv_address_detail = (TextView) view.findViewById(R.id.tv_address_detail);
            iv_gouxuan = (CheckBox) view.findViewById(R.id.iv_gouxuan);
            tv_gouxuan = (TextView) view.findViewById(R.id.tv_gouxuan);
            tv_gouxuan = (TextView) view.findViewById(R.id.tv_gouxuan);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }

        @Override
        public void fillViewItem(Object obj, final int postion) {
            if (obj != null){
                final IDBShippingAddressList shippingAddress = (IDBShippingAddressList) obj;
                tv_name.setText(shippingAddress.getTrue_name());
                // The number is split 3-4-4 only when it is exactly 11 characters after trimming.
                // For example, "12345678901" becomes "123", "4567" and "8901". Any other length
                // leaves the three views with whatever text they held before.
                String phoneString = shippingAddress.getMob_phone().trim();
                if (phoneString != null && !"".equals(phoneString) && phoneString.length() == 11){
                    tv_phone_1.setText(phoneString.substring(0,3));
                    tv_phone_2.setText(phoneString.substring(3,7));
                    tv_phone_3.setText(phoneString.substring(7,11));
                }
                // The area info and the street address are joined with no separator.
                tv_address_detail.setText(shippingAddress.getArea_info() + shippingAddress.getAddress());
                // This listener only swaps the label text. It is attached before the setChecked
                // call below, so the label also follows the initial state whenever that call
                // changes the checkbox.
                iv_gouxuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            tv_gouxuan.setText(mContext.getResources().getString(R.string.address_default));
                        }else {
                            tv_gouxuan.setText(mContext.getResources().getString(R.string.address_shezhi));
                        }
                    }
                });

                iv_gouxuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // By the time onClick runs, the checkbox has already toggled itself, so
                        // the map holds the state from before the tap. True means this row was the
                        // default, and the request sends "0" to unset it. False sends "1" to make
                        // it the default. In both branches the label is changed right away,
                        // without waiting for the response.
                        if (isSelected.get(postion)) {
                            IDBApi.editShippingAddress(CacheConfig.getInst().getUserID(), shippingAddress.getAddress_id(), shippingAddress.getTrue_name(), shippingAddress.getArea_id(),"",shippingAddress.getArea_info(),shippingAddress.getAddress(),"",shippingAddress.getMob_phone(),shippingAddress.getIdcard(),"0", new IDBAddAddressCallBack() {
                                @Override
                                public void onRequstResponse(Object jsonObj, int status, String info) {
                                    super.onRequstResponse(jsonObj, status, info);
                                    // Only a REQUEST_OK status triggers the reload through the
                                    // activity. Errors go only to the superclass, and nothing here
                                    // restores the label.
                                    if (status == IDBStatus.REQUEST_OK){
                                        addressActivity.getShippingAddress();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    super.onError(call, e);
                                }
                            });
                            tv_gouxuan.setText(mContext.getResources().getString(R.string.address_shezhi));
                        } else {
                            IDBApi.editShippingAddress(CacheConfig.getInst().getUserID(),shippingAddress.getAddress_id(), shippingAddress.getTrue_name(), shippingAddress.getArea_id(),"",shippingAddress.getArea_info(),shippingAddress.getAddress(),"",shippingAddress.getMob_phone(),shippingAddress.getIdcard(),"1", new IDBAddAddressCallBack() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    super.onError(call, e);
                                }

                                @Override
                                public void onRequstResponse(Object jsonObj, int status, String info) {
                                    super.onRequstResponse(jsonObj, status, info);
                                    if (status == IDBStatus.REQUEST_OK){
                                        addressActivity.getShippingAddress();
                                    }
                                }
                            });
                            tv_gouxuan.setText(mContext.getResources().getString(R.string.address_default));
                        }
                    }
                });

                // The server's is_default overwrites the map entry for this position. A value
                // other than "0" or "1" leaves the entry as it was, either the false seed or the
                // value from an earlier fill.
                if (shippingAddress.getIs_default().equals("0")){
                    isSelected.put(postion,false);
                } else if (shippingAddress.getIs_default().equals("1")){
                    isSelected.put(postion,true);
                }

                // This applies the map value. If it changes the checkbox state, the label listener
                // above fires and sets the matching text.
                iv_gouxuan.setChecked(isSelected.get(postion));
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,IDBEditAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shippingAddress",shippingAddress);
                        intent.putExtras(bundle);
                        // startActivityForResult is called on mContext, so mContext is an Activity
                        // here. The address travels as a Serializable extra under
                        // "shippingAddress", and the result comes back to that activity with
                        // request code 600.
                        mContext.startActivityForResult(intent,600);
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address id string is parsed with Integer.valueOf, so a non-numeric
                        // id throws NumberFormatException before position is recorded.
                        addressActivity.initDialog(Integer.valueOf(shippingAddress.getAddress_id()));
                        position = postion;
                    }
                });
            }
        }
    }
}
