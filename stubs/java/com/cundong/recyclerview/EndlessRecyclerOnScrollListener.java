/*
 * Stand-in for the HeaderAndFooterRecyclerView library, which no registry serves: calls
 * onLoadNextPage when a scroll down brings the list's last row into view.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int lastVisible = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int last = layoutManager.findLastVisibleItemPosition();
        int lastRow = layoutManager.getItemCount() - 1;
        boolean cameIntoView = dy > 0 && last >= lastRow && lastVisible < lastRow;
        lastVisible = last;
        if (cameIntoView) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
