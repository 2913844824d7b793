/*
 * Shows the payment methods offered at checkout; each row has a name and an icon. The constructor
 * picks the set of methods once from one of two fixed lists and never replaces it, so the row
 * count stays the same for the adapter's life. getItemString lets a caller read the name at a
 * tapped position.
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

import java.util.List;

/**
 * 支付方式
 */

public class IDBSettPayStyleAdapter extends BaseAdapter{
    /**
     * hasG picks the list: getPayGStyle when true, getPayStyle otherwise. There is no setter, so a
     * different choice needs a new adapter.
     */
    public IDBSettPayStyleAdapter(Context context, boolean hasG) {
        this.context = context;
        this.hasG = hasG;
        if (hasG) {
            idbPayStyles = IDBPayStyle.getPayGStyle();
        }else{
            idbPayStyles = IDBPayStyle.getPayStyle();
        }
    }

    private boolean hasG;
    private List<IDBPayStyle> idbPayStyles;
    private Context context;

    class VH {
        TextView payName;
        ImageView check_iv, icon_pay;
        LinearLayout pay_view;


    }

    @Override
    public int getCount() {
        return idbPayStyles.size();
    }

    @Override
    public Object getItem(int position) {
        return idbPayStyles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the payment name at position p. p must be within 0 to count-1, or List.get throws
     * IndexOutOfBoundsException.
     */
    public String getItemString(int p) {
        int position = 0;
        position = p;
        return idbPayStyles.get(position).getPayName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_adn_coupon_list_item, null);
            vh.check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
            vh.payName = (TextView) convertView.findViewById(R.id.pay_name);
            vh.icon_pay = (ImageView) convertView.findViewById(R.id.icon_pay);
            vh.pay_view = (LinearLayout) convertView.findViewById(R.id.pay_view);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }

        // Only the name and icon are bound for each row; the icon is an image resource id taken
        // from the pay style.
        IDBPayStyle idbPayStyle = idbPayStyles.get(position);
        vh.payName.setText(idbPayStyle.getPayName());
        vh.icon_pay.setImageResource(idbPayStyle.getIcon());

        return convertView;
    }
}
