/*
 * Lists third-level IDBCategory entries, one category_list_item row each. Each row shows the
 * trimmed gc_name. The adapter keeps the caller's list by reference and treats a null list as
 * empty.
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

/**
 * Third-level categories; each row shows gc_name. Clicks are handled by the fragment.
 */
public class IDBThreeCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<IDBCategory> categoryList;

    public IDBThreeCategoryAdapter(Context mContext, List<IDBCategory> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. A list view only asks for items below this count, so
        // getItem and getView are not reached with a null list.
        return categoryList == null ? 0 : categoryList.size();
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
        if (convertView == null) {
            // Inflated with no parent only when there is no view to reuse. The holder is then
            // cached in the view's tag for later binds.
            convertView = View.inflate(mContext, R.layout.category_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = categoryList.get(position).getGc_name();
        // A null name shows as empty text, and spaces at either end are removed.
        viewHolder.goodName.setText(name == null ? "" : name.trim());
        return convertView;
    }
}
