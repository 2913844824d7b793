/*
 * Shows settlement amounts as rows pairing a title with a money value. addItem replaces the whole
 * backing list and refreshes the view. getView inflates a row only when there is no recycled view,
 * and it caches that row's two TextViews in a VH stored as the row's tag.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBSettlementMoney;

import java.util.ArrayList;
import java.util.List;

public class IDBOrderDetailsMoneyAdapter extends BaseAdapter {
    private List<IDBSettlementMoney> idbSettlementMoneyList = new ArrayList<IDBSettlementMoney>();

    private Context context;

    public IDBOrderDetailsMoneyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Passing null makes the next getCount
     * throw.
     */
    public void addItem(List<IDBSettlementMoney> _idbSettlementMoneyList) {
        this.idbSettlementMoneyList = _idbSettlementMoneyList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return idbSettlementMoneyList.size();
    }

    public Object getItem(int position) {
        return idbSettlementMoneyList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = null;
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
        // An empty value or exactly "0" shows ¥0.00. Any other string is shown raw after ¥, so
        // "12.5" shows ¥12.5 and "0.00" goes through the else branch. A null value throws at
        // equals.
        if (idbSettlementMoneyList.get(position).getValue().equals("")
                || idbSettlementMoneyList.get(position).getValue().equals("0")) {
            vh.money.setText("¥0.00");
        } else {
            vh.money.setText("¥" + idbSettlementMoneyList.get(position).getValue());
        }
        return convertView;
    }

    class VH {
        TextView money_name;
        TextView money;
    }
}
