/*
 * Base screen that locks the activity to portrait and then, in onCreate, calls five abstract hooks
 * in a fixed order: layout, title, views, events and logic. Subclasses supply each step. Clicks on
 * any view that uses this activity as its listener are forwarded to onClickEvent. Saving and
 * restoring instance state only adds a debug log on top of the framework behaviour.
 */
package com.valbevo.mobile.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

public abstract class IDBBaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 
	 *    以下方法要注意public或protected 顺序以及信息提示
	 */
	public static final String TAG = "BaseActivity";

	// 页面控制变量
	protected Activity mActThis;
	protected EmptyLayout mEmptyLayout;
	protected MyTitleBar myTitleBar;
	/**
	 * Paging defaults for subclasses (first page 1, 20 per page); nothing in this class reads
	 * them.
	 */
	protected int start = 1;
	protected int limit = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the hooks run so subclasses can use it as a Context inside them.
		mActThis = this;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The layout hook runs first, so the later hooks can look up views from the content it
		// sets.
		setContentLayout();
		setTitleView();
		initView();
		initEvents();
		objectLogic();

	}

	public abstract void setContentLayout();

	public abstract void setTitleView();

	public abstract void initView();

	public abstract void initEvents();

	public abstract void objectLogic();

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		// Lets subclasses register `this` with setOnClickListener and handle every click in one
		// place.
		onClickEvent(v);
	}
	/**
	 * 保存实例状态时输出日志
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.d(TAG, "onSaveInstanceState: ");
	}

	/**
	 * 恢复实例状态时输出日志
	 */

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Log.d(TAG, "onRestoreInstanceState: ");

	}

}
