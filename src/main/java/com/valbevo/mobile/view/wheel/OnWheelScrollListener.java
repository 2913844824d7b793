package com.valbevo.mobile.view.wheel;

/**
 * 滚轮滚动监听接口
 * @Description 滚轮滚动监听接口
 * 
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * @param wheel WheelView
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束
     * @param wheel WheelView
     */
    void onScrollingFinished(WheelView wheel);
}
