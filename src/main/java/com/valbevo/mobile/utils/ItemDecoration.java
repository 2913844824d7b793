package com.valbevo.mobile.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Even gaps of space pixels between the cells of a grid: the outer edges and every gap between
 * columns get the same width, and each row gets space below it. Cells that span the whole row
 * (headers, the loading footer) get no gap.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public ItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = spanCount;
        int spanIndex;
        int spanSize = 1;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            spanIndex = glp.getSpanIndex();
            spanSize = glp.getSpanSize();
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                count = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            }
        } else {
            int position = parent.getChildAdapterPosition(view);
            spanIndex = position < 0 ? 0 : position % count;
        }
        if (count <= 0 || spanSize >= count || spanIndex < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.left = space - spanIndex * space / count;
        outRect.right = (spanIndex + spanSize) * space / count;
        outRect.top = 0;
        outRect.bottom = space;
    }
}
