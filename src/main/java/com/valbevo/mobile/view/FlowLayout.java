package com.valbevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit;
 * the flow layout of com.zhy.view.flowlayout under the app's own name.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
