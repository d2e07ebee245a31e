/*
 * Places every item in onLayoutChildren, computing each cell from its index, the page size and the
 * current horizontal offset. Scrolling shifts the attached children and clamps offsetX between 0
 * and the start of the last page.
 */
package com.dranoto.cwxlm.view.pagerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows × columns cells, filling each page row by row; the pages stand
 * side by side and scroll horizontally.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the first page, kept between 0 and maxOffset().
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset() {
        // Ceiling division: 13 items in 2×3 pages give (13+5)/6 = 3 pages, so the offset can reach
        // two page widths.
        int pages = (getItemCount() + rows * columns - 1) / (rows * columns);
        return Math.max(0, (pages - 1) * pageWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Clamps the offset when items or width shrink, so a new layout never starts past the last
        // page.
        offsetX = Math.min(offsetX, maxOffset());
        int cellWidth = pageWidth() / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / (rows * columns);
            // Item 8 with 2 rows and 3 columns: page 1, column 8%3 = 2, row (8%6)/3 = 0, so left
            // is one page width plus two cell widths, minus offsetX.
            int left = getPaddingLeft() + page * pageWidth() + (i % columns) * cellWidth - offsetX;
            int top = getPaddingTop() + (i % (rows * columns)) / columns * cellHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Cuts dx so that offsetX stays within 0 and maxOffset; at offset 100 a dx of -300
        // consumes only -100, which tells RecyclerView the edge was reached.
        int consumed = Math.max(-offsetX, Math.min(dx, maxOffset() - offsetX));
        offsetX += consumed;
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }
}
