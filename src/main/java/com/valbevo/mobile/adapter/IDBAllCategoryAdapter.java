/*
 * Shows each IDBCategory as one line of text holding its gc_name, using the all_category_item
 * layout. createViewHolder returns the same holder type whatever argument it gets.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.bean.IDBCategory;

public class IDBAllCategoryAdapter extends VHAdapter {
    public IDBAllCategoryAdapter(Activity c) {
        super(c);
    }

    @Override
    protected View createItemView(int postion) {
        View view = View.inflate(mContext, R.layout.all_category_item, null);
        return view;
    }

    @Override
    protected VH createViewHolder(int viewType) {
        return new VHMore();
    }

    class VHMore extends VH{
        TextView category_name;

        @Override
        public void setupViewItem(View view, int postion) {
            if (view == null){
                view = View.inflate(mContext, R.layout.all_category_item, null);
            }

            category_name = (TextView) view.findViewById(R.id.category_name);
        }

        @Override
        public void fillViewItem(Object obj, int postion) {
            // A null item returns early, so the row keeps the name it showed before.
            if (obj != null){
                IDBCategory category = (IDBCategory) obj;
                category_name.setText(category.getGc_name());
            }
        }
    }
}
