// Stand-in for HeaderAndFooterRecyclerView's EndlessRecyclerOnScrollListener (com.cundong.recyclerview): reports a scroll to the list's end.
package com.cundong.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls {@link #onLoadNextPage(View)} when scrolling stops with the last item visible.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // The app's lists use LinearLayoutManager and GridLayoutManager (a LinearLayoutManager).
        // An empty (Normal) footer has no height and counts only as completely visible.
        if (layoutManager instanceof LinearLayoutManager
                && Math.max(((LinearLayoutManager) layoutManager).findLastVisibleItemPosition(),
                ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()) >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
