/*
 * Base fragment that logs each lifecycle callback under the tag returned by getFragmentName. Once
 * its view exists, it runs the subclass setup hooks in the order title, views, events, logic. The
 * host activity is kept from onAttach so the hooks can use it, and clicks on views that use this
 * fragment as their listener are forwarded to OnClickEvents.
 */
package com.valbevo.mobile.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

public abstract class IDBBaseFragment extends Fragment implements View.OnClickListener {

	/** 
	 *    以下方法要注意public或protected 顺序以及信息提示
	 */
	// 页面控制变量
	protected Activity mActThis;
	protected EmptyLayout mEmptyLayout;
	protected MyTitleBar myTitleBar;
	protected RelativeLayout mProgressBar;
	protected int start = 1;
	/**
	 * Default page size here is 10, while the activity base uses 20.
	 */
	protected int limit = 10;
	/**
	 * Starts true; this class only declares it, and subclasses set and read it.
	 */
	protected boolean isRefresh = true;

	public abstract void OnClickEvents(View v);// 点击事件

	public abstract String getFragmentName();// 日志信息输出所属Fragment名

	public abstract void initTitle(View v);

	public abstract void initView(View v);

	public abstract void initEvents();

	public abstract void objectLogic();

	/**
	 * Fragment的创建生命周期
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onViewCreated, so mActThis is already set when the setup hooks run.
		mActThis = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(getFragmentName(), " onCreate()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 创建该Fragment的视图
		Log.i(getFragmentName(), " onCreateView()");
		// The base Fragment returns a null view here, and onViewCreated, and with it the setup
		// hooks, runs only when a view is returned, so subclasses must override this to supply
		// their layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(getFragmentName(), " onViewCreated()");

		/*=========================设置布局样式==========================*/
		initTitle(view);
		initView(view);
		initEvents();
		objectLogic();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 当它的activity的onCreate()方法结束时调用
		Log.i(getFragmentName(), " onActivityCreated()");
	}

	/**
	 * Fragment的运行生命周期
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.i(getFragmentName(), " onStart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(getFragmentName(), " onResume()");
	}

	/**
	 * Fragment的停止生命周期
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i(getFragmentName(), " onPause()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(getFragmentName(), " onStop()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(getFragmentName(), " onDestroyView()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(getFragmentName(), " onDestroy()");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 当这个fragment从他被关联的activity分离时调用

		Log.i(getFragmentName(), " onDetach()");
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Subclasses pass `this` as a click listener and handle all clicks in OnClickEvents.
		OnClickEvents(v);

	}

}
