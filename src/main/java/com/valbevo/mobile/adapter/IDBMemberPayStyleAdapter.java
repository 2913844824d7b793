/*
 * Lists the payment methods for a new order in the member sales area. The rows come from
 * IDBPayStyle.getMemberPayStyle(), which is read again on every count, item and bind call. The
 * adapter keeps no list of its own. Each row shows the method's name and icon.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBPayStyle;

/**
 * @function 会员售卖专区下新建订单支付方式选择adapter
 */
public class IDBMemberPayStyleAdapter extends BaseAdapter {
    private Context context;

    public IDBMemberPayStyleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is taken from the static member pay style list each time, so it follows that
        // list's current size.
        return IDBPayStyle.getMemberPayStyle().size();
    }

    @Override
    public Object getItem(int position) {
        return IDBPayStyle.getMemberPayStyle().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the pay name at a position, e.g. for showing the chosen method after a row is
     * picked.
     */
    public String getItemString(int position){
       return ((IDBPayStyle) IDBPayStyle.getMemberPayStyle().get(position)).getPayName();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        VH vh;
        if (v == null) {
            vh = new VH();
            v = LayoutInflater.from(context).inflate(R.layout.pay_adn_coupon_list_item, null);
            vh.check_iv = (ImageView) v.findViewById(R.id.check_iv);
            vh.payName = (TextView) v.findViewById(R.id.pay_name);
            vh.icon_pay = (ImageView) v.findViewById(R.id.icon_pay);
            vh.pay_view = (LinearLayout) v.findViewById(R.id.pay_view);
            v.setTag(vh);
        } else {
            vh = (VH) v.getTag();
        }
        // The element is cast to IDBPayStyle, so every entry in the member pay style list must be
        // of that type or binding throws ClassCastException.
        IDBPayStyle idbPayStyle = (IDBPayStyle) IDBPayStyle.getMemberPayStyle().get(position);
        vh.payName.setText(idbPayStyle.getPayName());
        vh.icon_pay.setImageResource(idbPayStyle.getIcon());
        return v;
    }

    class VH {
        ImageView check_iv;
        TextView payName;
        ImageView icon_pay;
        LinearLayout pay_view;
    }
}
