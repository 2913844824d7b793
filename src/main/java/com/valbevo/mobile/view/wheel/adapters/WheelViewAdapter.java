package com.valbevo.mobile.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views for a wheel. getItem may reuse convertView instead of building a new view,
 * and registered observers should hear of every data change.
 */
public interface WheelViewAdapter {
  /**
   * 注册一个数据更改的广播
   * 
   * @param observer the observer to be registered
   */
  void registerDataSetObserver(DataSetObserver observer);

  /**
   * 注销一个数据修改广播
   * 
   * @param observer the observer to be unregistered
   */
  void unregisterDataSetObserver(DataSetObserver observer);

  /**
   * 获取适配器尺寸
   */
  public int getItemsCount();

  /**
   * 获取一个视图数据准备给定的索引 
   * 
   * @param index
   *            视图索引
   * @param convertView
   *            最后使用重用视图 
   * @param parent
   * 父供选择的是非null
   * 新的或重新使用视图
   */
  public View getItem(int index, View convertView, ViewGroup parent);

  /**
   * 获取一个未使用过的视图会循环在一个无限循环可以返回 
   * 空。
   * 
   * @param convertView
   *            最后使用重用视图的() 
   * @param parent
   * 视图一些调用的父供选择
   * 回收或新视图
   */
  public View getEmptyItem(View convertView, ViewGroup parent);

}
