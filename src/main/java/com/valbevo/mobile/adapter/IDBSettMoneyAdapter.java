/*
 * Shows the money lines of a checkout summary in a ListView, each line a title and an amount.
 * addItem swaps in the list and redraws. getView prints the title and the amount prefixed with the
 * ¥ sign.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBSettlementMoney;

import java.util.ArrayList;
import java.util.List;

public class IDBSettMoneyAdapter extends BaseAdapter{
    public IDBSettMoneyAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    private List<IDBSettlementMoney> idbSettlementMoneyList = new ArrayList<>();

    /**
     * Holds the caller's list object, not a copy. It must not be null, since getCount reads its
     * size.
     */
    public void addItem(List<IDBSettlementMoney> idbSettlementMoneyList) {
        this.idbSettlementMoneyList = idbSettlementMoneyList;
        notifyDataSetChanged();
    }

    /**
     * Caches the title and amount views of one row.
     */
    class VH {
        TextView money_name, money;
    }

    @Override
    public int getCount() {
        return idbSettlementMoneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return idbSettlementMoneyList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.sett_money_list_item, null);
            vh.money_name = (TextView) convertView.findViewById(R.id.tv_money_name);
            vh.money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        vh.money_name.setText(idbSettlementMoneyList.get(position).getTitle());
        // TextUtils.isEmpty is true for both null and empty strings, so either one shows ¥0.00.
        // Any other value is shown as given after ¥ with no reformatting, so 12.5 shows ¥12.5.
        if (TextUtils.isEmpty(idbSettlementMoneyList.get(position).getValue())) {
            vh.money.setText("¥0.00");
        } else {
            vh.money.setText("¥" + idbSettlementMoneyList.get(position).getValue());
        }

        return convertView;
    }
}
