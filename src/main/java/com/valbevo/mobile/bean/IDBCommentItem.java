/*
 * Links a list position to the RatingBar and EditText shown for that item, so the caller can read
 * the score and text back later.
 */
package com.valbevo.mobile.bean;

import android.widget.EditText;
import android.widget.RatingBar;

public class IDBCommentItem  {

    private int position;
    private RatingBar ratingBar;
    /**
     * Holds live view references, so an instance should not outlive the screen that owns those
     * views.
     */
    private EditText common_edt;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    public EditText getCommon_edt() {
        return common_edt;
    }

    public void setCommon_edt(EditText common_edt) {
        this.common_edt = common_edt;
    }
}
