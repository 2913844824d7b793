/*
 * Adapts a list to the wheel, showing each item as one line of centred text in a TextView that it
 * builds or reuses. The row text comes from getItemText, which asks the item for a public
 * no-argument getName by reflection and otherwise falls back to toString.
 */
package com.valbevo.mobile.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Wheel adapter over a list. An item's text is its getName() when it has one (the area models),
 * else its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public CharSequence getItemText(int index) {
        // An index out of range gives null; a null item or a null name gives an empty string.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        if (item == null) {
            return "";
        }
        try {
            // getMethod finds only public methods, inherited ones included. Any failure to find or
            // call it, e.g. for a String item, falls back to toString.
            Method getName = item.getClass().getMethod("getName");
            Object name = getName.invoke(item);
            return name == null ? "" : name.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView that is a TextView is rebound instead of being replaced, so WheelView's
        // per-slot cache keeps one TextView per slot.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText(getItemText(index));
        return textView;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextColor(Color.parseColor("#585858"));
        // Text size is 16 in scaled pixels; the padding below is 8 dp on each side.
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    // The list is fixed once handed over, so there is no data change to report.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
