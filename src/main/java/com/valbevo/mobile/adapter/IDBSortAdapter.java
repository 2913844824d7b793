/*
 * Shows IDBSortModel rows in the order of the caller's list, which it keeps by reference and does
 * not copy. A row's section is the char code of its first sort letter. getView shows that letter
 * as a header only when the row is the first one found for its section. For that to work, the list
 * must already be grouped by letter. clearListView empties the caller's own list and refreshes the
 * view.
 */
package com.valbevo.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valbevo.mobile.bean.IDBSortModel;

import java.util.List;

/**
 * Brand list sorted by initial letter. The first row of each letter shows the letter as a header.
 * Rows are built in code.
 */
public class IDBSortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<IDBSortModel> list;

    public IDBSortAdapter(Context mContext, List<IDBSortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * This is the list the caller passed in, so the caller sees it emptied as well.
     */
    public void clearListView() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is built in code only when no view is free to reuse. Later binds get the holder
        // back from the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            viewHolder.tvLetter = newText(6, 14, Color.parseColor("#999999"));
            viewHolder.tvLetter.setBackgroundColor(Color.parseColor("#F0F0F0"));
            viewHolder.tvName = newText(12, 15, Color.parseColor("#333333"));
            row.addView(viewHolder.tvLetter);
            row.addView(viewHolder.tvName);
            convertView = row;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example with letters A, A, B. Position 1 has section 65 ('A'), and
        // getPositionForSection(65) returns 0, so its header is hidden. Position 2 has section 66,
        // which maps back to 2, so its "B" header shows.
        IDBSortModel model = list.get(position);
        // The letter header is shown only on the first row of its section.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(model.getName());
        return convertView;
    }

    private TextView newText(int paddingDp, int sizeSp, int color) {
        TextView tv = new TextView(mContext);
        // Converts dp to pixels for the current screen. For example, at density 2.0 a 6dp padding
        // becomes 12 px. Horizontal padding is fixed at 15dp.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, mContext.getResources().getDisplayMetrics());
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
        tv.setPadding(left, px, left, px);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * The section of a row is the char value of its first sort letter.
     */
    @Override
    public int getSectionForPosition(int position) {
        // Every model needs a non-empty sortLetters; null or "" throws here. The char is used as
        // it is, with no upper-casing.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Position of the first row whose sort letter is the given char, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each getView call costs time in proportion to the list
        // size. Each row's first letter is upper-cased before the compare, so a section that is a
        // lowercase code never matches any row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 never equals a row position, so getView hides the header when no row matches.
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; only the position and section lookups work.
        return null;
    }
}
