/*
 * Shows the vouchers available at checkout in a ListView, one line of text per voucher. addItem
 * swaps in the list and redraws, and getView builds each line from the voucher's description and
 * price.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBSettlement;

import java.util.ArrayList;
import java.util.List;

public class IDBSettCouponAdapter extends BaseAdapter{
    public IDBSettCouponAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    private List<IDBSettlement.VoucherListEntity> couponList = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy. It must not be null, since getCount reads
     * its size.
     */
    public void addItem(List<IDBSettlement.VoucherListEntity> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    class VH {
        TextView coupon_name;
        ImageView check_iv;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.sett_coupon_list_item, null);
            vh.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
            vh.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
            // The description and price are joined with no separator and a fixed suffix is added,
            // so description D and price 5 read D5 followed by the suffix.
            vh.coupon_name.setText(couponList.get(position).getVoucher_desc() + couponList.get(position).getVoucher_price() + "优惠券");
        return convertView;
    }
}
