package com.valbevo.mobile.view.wheel;

/**
 * Wheel item click listener interface
 * 
 */
public interface OnWheelClickedListener {
    /**
     * Notifies that item on specified index was clicked
     * @param wheel the wheel view
     * @param itemIndex the item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
