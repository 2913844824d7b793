/*
 * Shows the status records of a service order as a vertical timeline in a ListView. addItem swaps
 * in the record list and redraws. getView styles row 0 as the current step and every later row as
 * a past step, then fills in each record's description and formatted time.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBServiceOrderDetails;
import com.valbevo.mobile.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class IDBServiceStatusAdapter extends BaseAdapter{
    public IDBServiceStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the row's two texts, two marker images and connector line so recycled rows skip the
     * lookups.
     */
    class VH {
        TextView logistics_time, logistics_value;
        ImageView qipao, qipao1;
        View top_line;
    }

    private Context context;
    private List<IDBServiceOrderDetails.RecordEntity> recordEntityList = new ArrayList<>();

    /**
     * Keeps the caller's list object, not a copy. It must not be null, since getCount reads its
     * size.
     */
    public void addItem(List<IDBServiceOrderDetails.RecordEntity> recordEntityList) {
        this.recordEntityList = recordEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recordEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordEntityList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.llogistics_list_item, null);
            vh.logistics_value = (TextView) convertView.findViewById(R.id.logistics_info);
            vh.logistics_time = (TextView) convertView.findViewById(R.id.logistics_info_time);
            vh.qipao = (ImageView) convertView.findViewById(R.id.qipao);
            vh.qipao1 = (ImageView) convertView.findViewById(R.id.qipao1);
            vh.top_line = convertView.findViewById(R.id.top_line);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        IDBServiceOrderDetails.RecordEntity recordEntity = recordEntityList.get(position);
            // Row 0 shows the first marker, hides the second marker and the top connector, and
            // uses the highlight colour. INVISIBLE keeps each hidden view's space, so rows stay
            // aligned.
            if (position == 0) {
            vh.qipao1.setVisibility(View.INVISIBLE);
            vh.qipao.setVisibility(View.VISIBLE);
            vh.top_line.setVisibility(View.INVISIBLE);
            vh.logistics_value.setTextColor(Color.parseColor("#29b062"));
            vh.logistics_time.setTextColor(Color.parseColor("#29b062"));

        } else {
            // Both branches set all three views and both colours, because a recycled view may have
            // been row 0 before.
            vh.top_line.setVisibility(View.VISIBLE);
            vh.qipao1.setVisibility(View.VISIBLE);
            vh.qipao.setVisibility(View.INVISIBLE);
            vh.logistics_value.setTextColor(Color.parseColor("#b2b2b2"));
            vh.logistics_time.setTextColor(Color.parseColor("#b2b2b2"));
        }
        vh.logistics_value.setText(recordEntity.getDescription());
        // add_time is parsed as a long and passed unscaled to dateToStrLong. A non-numeric string
        // throws NumberFormatException.
        String time = DateTimeUtils.dateToStrLong(Long.valueOf(recordEntity.getAdd_time()));
        vh.logistics_time.setText(time);
        return convertView;
    }
}
