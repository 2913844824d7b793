/*
 * A title bar that inflates R.layout.titlebar into itself and keeps references to its child views.
 * Callers then show and fill only the parts they need: the left and right buttons, the title, the
 * right-hand text or icon, and a centre search area. The search area switches between an editable
 * field (setCenterSearch) and a confirmed read-only value with a cancel button
 * (setVisibleSearchOk).
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevo.mobile.R;

public class MyTitleBar extends FrameLayout {
	private Context context;
	private LinearLayout title_view; 
	private RelativeLayout btn_left;
	private RelativeLayout btn_right;
	private TextView tv_title;
	private TextView tv_right;
	private ImageView iv_right;
	private LinearLayout btn_global;


	private RelativeLayout search_view;
	private EditText et_search;
	private LinearLayout search_over_view;
	public TextView search_tv;
	private ImageButton search_cancle;

	
	public MyTitleBar(Context context) {
		super(context);
		this.context = context;
		setView(context);
	}

	public MyTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setView(context);
	}

	public MyTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setView(context);
	}

	/**
	 * Every constructor calls this, so each field is set before any public method runs. The casts
	 * must match the element types in the layout, or this throws ClassCastException.
	 */
	private void setView(Context c) {
		LayoutInflater.from(c).inflate(R.layout.titlebar, this);
		title_view = (LinearLayout) findViewById(R.id.title_view); 
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_right = (RelativeLayout) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		btn_global = (LinearLayout) findViewById(R.id.btn_global);
		
		search_view = (RelativeLayout) findViewById(R.id.title_search_view);
		et_search = (EditText) findViewById(R.id.et_search);
		search_over_view = (LinearLayout) findViewById(R.id.search_over_view);
		search_tv = (TextView) findViewById(R.id.search_tv);
		search_cancle = (ImageButton) findViewById(R.id.search_cancle);
	}

	/**
	 * Besides attaching the listener, this makes the left button visible. The same holds for the
	 * right button in setRightButtonListener.
	 */
	public void setLeftButtonListener(OnClickListener l) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(l);
	}

	public void setTitle(String s) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(s);
	}
	
	public void setRightTv(String s){
		tv_right.setText(s);
		tv_right.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The size is in sp, because COMPLEX_UNIT_SP is passed.
	 */
	public void setRightTvSize(float f){
		tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
	}
	
	/**
	 * Getting the left view also makes it visible. getBtnRightView does not do this.
	 */
	public View getBtnLeftView(){
		btn_left.setVisibility(View.VISIBLE);
		return btn_left;
	}
	
	public View getBtnRightView(){
		return btn_right;
	}
	
	public View getTvRightView(){
		return tv_right;
	}
	
	public void setRightIv(int id){
		iv_right.setImageResource(id);
		iv_right.setVisibility(View.VISIBLE);
	}

	public void setRightButtonListener(OnClickListener l) {
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(l);
	}
	
	/** 设置search */
	public void setCenterSearch(){
		search_view.setVisibility(View.VISIBLE);
		et_search.setVisibility(View.VISIBLE);
		search_over_view.setVisibility(View.GONE);
	}
	
	/** 显示已确定的搜索内容 */
	public void setVisibleSearchOk(String str){
		search_view.setVisibility(View.VISIBLE);
		search_over_view.setVisibility(View.VISIBLE);
		et_search.setVisibility(View.GONE);
		search_tv.setText(str);
		
	}
	
	/** 确定的取消 */
	public void setSearchOkCancleListener(OnClickListener listener){
		search_cancle.setOnClickListener(listener);
	}
	
	/** 设置search点击事件 */
	public void setSearchViewListener(OnClickListener listener){
		search_over_view.setOnClickListener(listener);
	}
	
	/** 获取搜索的editview */
	public EditText getEtView(){
		return et_search;
	}
	
	public LinearLayout getSearchOverView(){
		return search_over_view;
	}
	
	/**
	 * Returns the field's text without leading or trailing whitespace. An input made only of
	 * spaces gives an empty string.
	 */
	public String getCenterSearch(){
		return et_search.getText().toString().trim();
	}
	
	public String getTvSearch(){
		return search_tv.getText().toString().trim();
	}
}
