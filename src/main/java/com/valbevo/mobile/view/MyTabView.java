/*
 * A horizontal tab strip. addTab builds one equal-width cell per string, each with an optional
 * thin underline strip below it and optional 2-pixel dividers between cells. A click on a cell
 * finds its index by comparing the cell's text with the strings and passes that index to
 * updateTabState, which restyles every cell, and then to the listener. Colours and sizes come from
 * the view's XML attributes, read once in the constructor.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabView extends LinearLayout implements View.OnClickListener {
	/** 字体颜色 */
	private int tab_text_color;
	private float tab_text_size;
	/** 选中的 */
	private int selected_color;
	private float selected_size;

	/** 是否渲染下划线 */
	private boolean underline = false;
	/** 下划线颜色 */
	private int underline_color = 0;

	/** 背景颜色 */
	private int item_background = 0;
	private int selected_backgroud = 0;
	/** 是否均分线 */
	private boolean halving_line = false;
	private int halving_line_color = 0;
	private List<View> textViews;
	private List<View> downViews;

	private UpdateTabDataListener updateTabDataListener;
	private List<String> datas = new ArrayList<String>();

	/**
	 * Attributes are read by their position in the R.styleable.MyTabView array, so indexes 0 to 9
	 * must follow the order declared there. getDimension returns pixels and the default of 14 is
	 * also in pixels. Dividing by scaledDensity and adding 0.5 turns the value into the sp units
	 * that TextView.setTextSize(float) expects. For example, 42 px at a scaledDensity of 3 gives
	 * 14.5.
	 */
	public MyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		textViews = new ArrayList<View>();
		downViews = new ArrayList<View>();
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyTabView);
		tab_text_color = typedArray.getColor(0, 0);
		tab_text_size = typedArray.getDimension(1, 14);
		tab_text_size = (tab_text_size / scale) + 0.5f;
		selected_color = typedArray.getColor(2, 0);
		selected_size = typedArray.getDimension(3, 14);
		selected_size = (selected_size / scale) + 0.5f;
		item_background = typedArray.getColor(4, 0);
		selected_backgroud = typedArray.getColor(5, 0);
		halving_line = typedArray.getBoolean(6, false);
		halving_line_color = typedArray.getColor(7, 0);
		underline = typedArray.getBoolean(8, false);
		underline_color = typedArray.getColor(9, 0);
		typedArray.recycle();
	}

	public void setUpdateTabDataListener(
			UpdateTabDataListener updateTabDataListener) {
		this.updateTabDataListener = updateTabDataListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	/** 要显示的内容 */
	public void addTab(List<String> dataList, boolean addLine) {
		this.datas = dataList;
		for (int i = 0; i < datas.size(); i++) {
			LinearLayout.LayoutParams params = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			params.weight = 1;

			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			// Inside a cell the text gets weight 9 and the underline strip weight 1, so with an
			// underline the text fills 9/10 of the height and the strip fills 1/10.
			LinearLayout.LayoutParams text_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			text_params.weight = 9;
			TextView textView = new TextView(getContext());
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(tab_text_color);
			textView.setTextSize(tab_text_size);
			textView.setBackgroundColor(item_background);
			textView.setText(this.datas.get(i));
			linearLayout.addView(textView, text_params);
			textView.setOnClickListener(this);
			textViews.add(textView);

			if (underline) {
				LinearLayout.LayoutParams down_params = new LayoutParams(
						LayoutParams.MATCH_PARENT, 0);
				down_params.weight = 1;
				TextView textView2 = new TextView(getContext());
				// Every strip starts in underline_color, so each cell shows an underline until
				// updateTabState first runs and clears the unselected ones.
				textView2.setBackgroundColor(underline_color);
				linearLayout.addView(textView2, down_params);
				downViews.add(textView2);
			}
			addView(linearLayout, params);

			/** 缝隙线 */
			if (i != datas.size() - 1 && halving_line) {
				View line = new View(getContext());
				LinearLayout.LayoutParams mid_params = new LayoutParams(2,
						LayoutParams.MATCH_PARENT);
				line.setLayoutParams(mid_params);
				line.setBackgroundColor(halving_line_color);
				addView(line, mid_params);
			}
		}
		invalidate();
	}

	@Override
	public void onClick(View v) {
		TextView textView = (TextView) v;
		for (int i = 0; i < textViews.size(); i++) {
			String now = textView.getText().toString();
			String old = datas.get(i);
			if (now.equals(old)) {
				updateTabState(i);
				if (updateTabDataListener != null) {
					updateTabDataListener.selectTabItem(i);
				}

			}
		}
	}

	/**
	 * A downViews list that is not empty means underlines were built, and it is then expected to
	 * be as long as textViews. The chosen cell gets the selected styling and its strip gets
	 * underline_color. Every other cell returns to the normal styling, and its strip gets colour
	 * 0, which is fully transparent.
	 */
	public void updateTabState(int pos) {
		for (int i = 0; i < textViews.size(); i++) {
			TextView textView = (TextView) textViews.get(i);
			TextView textView2 = null;
			if (downViews.size() > 0) {
				textView2 = (TextView) downViews.get(i);
			}
			if (i == pos) {
				textView.setTextColor(selected_color);
				textView.setTextSize(selected_size);
				textView.setBackgroundColor(selected_backgroud);
				if (textView2 != null) {
					textView2.setBackgroundColor(underline_color);
				}
			} else {
				textView.setTextColor(tab_text_color);
				textView.setTextSize(tab_text_size);
				textView.setBackgroundColor(item_background);
				if (textView2 != null) {
					textView2.setBackgroundColor(0);
				}
			}
		}
	}

	/**
	 * selectTabItem receives the index in the list passed to addTab, called after the cells have
	 * been restyled.
	 */
	public interface UpdateTabDataListener {
		public void selectTabItem(int pos);
	}

}
