/*
 * Wraps MaterialRefreshLayout so callers get one listener with a start and a completion callback.
 * A pull sets the refreshing flag and calls onRefresh. finishRefreshing always resets the layout,
 * but it reports onRefreshComplete only if that flag was set, and clears it first.
 */
package com.dranoto.cwxlm.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull-to-refresh around one scrolling child: a pull from the top runs onRefresh, and
 * finishRefreshing lets the child back and reports onRefreshComplete.
 */
public class CircleRefreshLayout extends MaterialRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshComplete();
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's listener is installed only here, so a pull cannot start a refresh before a
     * listener exists.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshing = true;
                listener.onRefresh();
            }
        });
    }

    @Override
    public void finishRefreshing() {
        finishRefresh();
        // Without this check, a finishRefreshing call with no pull in progress would report a
        // completion that never started.
        if (refreshing) {
            refreshing = false;
            listener.onRefreshComplete();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
