/*
 * Stand-in for the MaterialRefreshLayout library, which no registry serves: holds one scrolling
 * child; pulling it down from its top past a threshold and letting go calls the listener's onRefresh
 * and keeps the child pulled down until finishRefresh.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private final float threshold;
    private final int touchSlop;
    private MaterialRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 64 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(0);
        }
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !refreshing && child != null && !child.canScrollVertically(-1) && event.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        if (child == null || refreshing) {
            return false;
        }
        // The library draws a wave header with a progress circle while the list is pulled; this
        // stub draws nothing and only moves the child down, by half the finger's travel.
        float pull = Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                child.setTranslationY(Math.min(pull, threshold * 1.5f));
                return true;
            case MotionEvent.ACTION_UP:
                if (pull >= threshold && listener != null) {
                    refreshing = true;
                    child.setTranslationY(threshold);
                    listener.onRefresh(this);
                } else {
                    child.setTranslationY(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                child.setTranslationY(0);
                return true;
        }
        return false;
    }
}
