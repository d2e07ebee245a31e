/*
 * Snaps a horizontally scrolling RecyclerView to pages as wide as the view. When scrolling goes
 * idle, it rounds the scroll offset to the nearest page, smooth-scrolls the rest of the way, and
 * reports any page index that differs from the last one it stored. The smooth scroll ends in
 * another idle state with the offset already on a page, so nothing more happens then.
 */
package com.dranoto.cwxlm.view.pagerecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Settles a horizontally paged list on the nearest whole page when the scrolling stops, and reports
 * a change of page.
 */
public class PageSnapHelper extends RecyclerView.OnScrollListener {

    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    private OnPageChangeListener listener;
    private int page;

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int width = recyclerView.getWidth();
        // A zero width, before layout, would make the division below fail.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || width == 0) {
            return;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        // Width 1000 and offset 1600 give (1600 + 500) / 1000 = 2, so the list moves 400 px on to
        // 2000. Offset 1400 gives 1, so it moves 400 px back.
        int nearest = (offset + width / 2) / width;
        if (offset != nearest * width) {
            recyclerView.smoothScrollBy(nearest * width - offset, 0);
        }
        // page starts at 0, so settling on page 0 first reports nothing. The new page is reported
        // before the smooth scroll finishes.
        if (nearest != page) {
            page = nearest;
            if (listener != null) {
                listener.onPageChanged(page);
            }
        }
    }
}
