package com.valbevo.mobile.view.wheel;

/**
 * 轮盘值发生改变监听接口
 * 
 * 
 */
public interface OnWheelChangedListener {

	/**
	 * 值发生改变
	 * 
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
