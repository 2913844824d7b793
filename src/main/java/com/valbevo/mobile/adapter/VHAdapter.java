/*
 * Base list adapter that keeps its own list of items and leaves row building to subclasses. When
 * there is no view to reuse, getView builds one with createItemView, gets a holder from
 * createViewHolder, lets setupViewItem find the child views once and stores the holder in the tag.
 * Every bind, new or reused, then calls fillViewItem with the current item. Adding does not
 * refresh the view; each remove does.
 */
package com.valbevo.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with a view-holder protocol. A new row is built once by createItemView and bound to
 * the holder from createViewHolder (setupViewItem); every bind then calls fillViewItem with the item.
 */
public abstract class VHAdapter extends BaseAdapter {

    protected Activity mContext;
    protected LayoutInflater mInflater;
    /**
     * Owned by the adapter and starts empty. The only way in is addNoNotifyUI.
     */
    private List<Object> mItems = new ArrayList<>();

    public VHAdapter(Activity c) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    protected abstract View createItemView(int position);

    protected abstract VH createViewHolder(int position);

    public abstract class VH {
        public abstract void setupViewItem(View view, int position);

        public abstract void fillViewItem(Object item, int position);
    }

    /**
     * Appends without notifyDataSetChanged; the caller notifies.
     */
    public void addNoNotifyUI(Object item) {
        // After a batch of adds, call notifyDataSetChanged; until then the list view keeps its old
        // row count.
        mItems.add(item);
    }

    public void remove(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element that equals the item. Because of overloading, an int argument
     * picks the index version and a boxed Integer picks this one.
     */
    public void remove(Object item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        VH vh;
        if (v == null) {
            // The position given to createItemView, createViewHolder and setupViewItem is only the
            // first row this view shows. Reused views show other positions later, so holders
            // should take the position from fillViewItem.
            v = createItemView(position);
            vh = createViewHolder(position);
            vh.setupViewItem(v, position);
            v.setTag(vh);
        } else {
            // The cast depends on every view here having gone through the branch above, which sets
            // a VH as its tag.
            vh = (VH) v.getTag();
        }
        vh.fillViewItem(getItem(position), position);
        return v;
    }
}
