/*
 * Binds a list of shipping-address beans to list rows, one row per list entry. getView reuses a
 * recycled row when one is given, or inflates a new one and caches its child views in a ViewHolder
 * kept in the row's tag. It then fills the name, the address and an 11-character phone number
 * split into three parts. It also attaches fresh click listeners for the check, edit and delete
 * controls. The list passed to the constructor is held by reference, so getCount and getItem
 * always reflect its current contents.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBShippingAddressList;

import java.util.List;

public class IDBShoppingAddressAdapter extends BaseAdapter {

    private List<IDBShippingAddressList> shippingAddressLists;

    private Context context;

    /**
     * Holder for the row most recently bound; each getView call reassigns it, and the click
     * listeners read this field when the click happens, not when they were attached.
     */
    ViewHolder vh=null;

    public IDBShoppingAddressAdapter(List<IDBShippingAddressList> shippingAddressLists, Context context) {

        this.shippingAddressLists = shippingAddressLists;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list makes this throw, so the constructor needs a non-null list.
        return shippingAddressLists.size();
    }

    @Override
    public Object getItem(int position) {
        return shippingAddressLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A null view means no recycled row is available, so a new row is inflated and its
        // children are looked up once; otherwise the cached holder is taken from the tag.
        if(v==null){

            vh=new ViewHolder();
            v= LayoutInflater.from(context).inflate(R.layout.shoppingaddress_listview_item,null);
            vh.tv_name= (TextView) v.findViewById(R.id.tv_name);
            vh.tv_phone_1= (TextView) v.findViewById(R.id.tv_phone1);
            vh.tv_phone_2= (TextView) v.findViewById(R.id.tv_phone2);
            vh.tv_phone_3= (TextView) v.findViewById(R.id.tv_phone3);
            vh.tv_address_detail= (TextView) v.findViewById(R.id.tv_address_detail);
            vh.tv_gouxuan= (TextView) v.findViewById(R.id.tv_gouxuan);
            vh.tv_gouxuan= (TextView) v.findViewById(R.id.tv_gouxuan);
            vh.tv_edit= (TextView) v.findViewById(R.id.tv_edit);
            vh.tv_delete= (TextView) v.findViewById(R.id.tv_delete);
            // Storing the holder in the tag lets later recycles of this row skip the findViewById
            // lookups.
            v.setTag(vh);


        }else{

            vh= (ViewHolder) v.getTag();

        }

        // Same lookup as getItem; an out-of-range position throws IndexOutOfBoundsException.
        IDBShippingAddressList shippingAddress = shippingAddressLists.get(position);

        vh.tv_name.setText(shippingAddress.getTrue_name());
        String phoneString = shippingAddress.getTel_phone();
        // 判断字符串符合要求：11位手机号码分三段显示
        if(phoneString!=null && !"".equals(phoneString) && phoneString.length()==11){
            vh.tv_phone_1.setText(phoneString.substring(0,3));
            vh.tv_phone_2.setText(phoneString.substring(3,7));
            vh.tv_phone_3.setText(phoneString.substring(7,11));

        }
        vh.tv_address_detail.setText(shippingAddress.getAddress());

        // 设置勾选的监听事件
        vh.iv_gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.iv_gouxuan.setImageResource(R.mipmap.gouxuan_cli_zc);
                vh.tv_gouxuan.setText("");
            }
        });
                // 设置编辑的监听事件
                vh.tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "点击了编辑", Toast.LENGTH_LONG).show();
                    }
                });
                // 设置删除的监听事件
                vh.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "点击了编辑", Toast.LENGTH_LONG).show();
                    }
                });

        return v;
    }

    /**
     * Caches a row's child views so binding a recycled row avoids repeated findViewById calls.
     */
    class ViewHolder{
        TextView tv_name;
        TextView tv_phone_1;
        TextView tv_phone_2;
        TextView tv_phone_3;
        TextView tv_address_detail;
        ImageView iv_gouxuan;
        TextView tv_gouxuan;
        TextView tv_edit;
        TextView tv_delete;

    }

}
