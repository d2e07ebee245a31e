package com.dranoto.cwxlm.view.pagerecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Decoration for a paged grid; the cells of HorizontalPageLayoutManager already fill their pages
 * edge to edge, so it adds no offsets.
 */
public class PageItemDecoration extends RecyclerView.ItemDecoration {

    public PageItemDecoration(Context context, HorizontalPageLayoutManager layoutManager) {
    }
}
