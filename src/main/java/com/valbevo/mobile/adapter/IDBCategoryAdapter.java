/*
 * Category list with one highlighted row. currentItem holds the highlighted index.
 * setSeletedItemColor moves the highlight and invalidates the list, so getView redraws every
 * visible row with the right colors. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBCategory;

import java.util.List;

public class IDBCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<IDBCategory> categoryList;
    /**
     * Starts at 0, so the first row is highlighted until setSeletedItemColor is called.
     */
    private int currentItem;

    public IDBCategoryAdapter(Context mContext, List<IDBCategory> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    public void setSeletedItemColor(int selectedItem){
        this.currentItem = selectedItem;
        // Invalidating makes the list rebuild its visible rows, which clears the old highlight as
        // well as drawing the new one.
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView goodName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.category_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.goodName.setText(categoryList.get(position).getGc_name().trim());

        // Both branches set the background and the text color because a recycled convertView may
        // still carry the highlight colors of another position.
        if (position == currentItem){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_content_color));
            viewHolder.goodName.setTextColor(mContext.getResources().getColor(R.color.index_bottom_tv_cli));
        }else {
            convertView.setBackgroundColor(android.graphics.Color.WHITE);
            viewHolder.goodName.setTextColor(mContext.getResources().getColor(R.color.home_tv_extra));
        }

        return convertView;
    }
}
