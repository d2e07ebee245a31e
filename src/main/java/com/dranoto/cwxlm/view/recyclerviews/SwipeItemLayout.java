/*
 * Turns a horizontal drag on the row into a horizontal scroll of the row's content, clamped
 * between closed (0) and fully open (the menu's width). The down event seen in
 * onInterceptTouchEvent stores the touch x and the scroll at that moment. onTouchEvent then works
 * out each new scroll from those two values, so both methods depend on that shared state.
 */
package com.dranoto.cwxlm.view.recyclerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that can be swiped left, while enabled, to uncover its menu: the second child, laid
 * out past the row's right edge. close() brings the row back.
 */
public class SwipeItemLayout extends FrameLayout {
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private int downScroll;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void close() {
        scrollTo(0, 0);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            // Moves the menu so its left edge sits on the row's width. Scrolling the row right by
            // the menu's width then brings it fully into view.
            getChildAt(1).offsetLeftAndRight(getWidth() - getChildAt(1).getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downScroll = getScrollX();
        }
        // The row takes the gesture only on a move that has gone past the touch slop. Taps and the
        // down event still reach the children.
        return swipeEnable && menuWidth() > 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable || menuWidth() == 0) {
            return super.onTouchEvent(event);
        }
        // downScroll 0, downX 300 and x 180 give 120. A drag the other way gives a negative value,
        // clamped to 0, and an overshoot is clamped to the menu's width.
        int scroll = Math.max(0, Math.min(menuWidth(), downScroll + (int) (downX - event.getX())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(scroll, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the row snaps to the nearer end. With a 200 px menu, 120 > 100 opens
                // it fully, and 90 closes it.
                scrollTo(scroll > menuWidth() / 2 ? menuWidth() : 0, 0);
                return true;
        }
        return true;
    }
}
