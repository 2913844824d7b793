/*
 * Keeps the clear icon in the right compound-drawable slot in step with focus and text. Focus
 * changes and text changes (heard through the view's own TextWatcher) show or hide it, and a
 * release inside the icon's horizontal band empties the text. Whether the right drawable is
 * present is the only visibility state; the icon itself is kept in mClearDrawable so it can be put
 * back.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the field. The icon is the layout's drawableRight, else the platform's clear icon.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable mClearDrawable;
    private boolean hasFoucs;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of getCompoundDrawables is the right drawable, so a drawableRight from the
        // layout becomes the icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws a drawable at the bounds it already has, so the fallback
            // gets a square 1.3 times the text size, e.g. 16px text gives 20px.
            int size = (int) (getTextSize() * 1.3f);
            mClearDrawable.setBounds(0, 0, size, size);
        } else if (mClearDrawable.getBounds().isEmpty()) {
            // With empty bounds the layout's drawable would draw nothing under
            // setCompoundDrawables, so it gets its intrinsic size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.hasFoucs = focused;
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks that the right slot is showing, so a tap where the hidden icon would be does
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The band runs from where the drawable area starts (total right padding includes the
            // drawable) to where the plain right padding starts; the touch height is not checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // setText fires onTextChanged with empty text, which hides the icon while focused;
                // the event still goes on to super.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden whatever the text; onFocusChanged shows it again
        // when focus returns.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
