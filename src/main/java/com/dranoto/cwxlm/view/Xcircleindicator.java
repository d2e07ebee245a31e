/*
 * Draws page dots sized from the screen density. initData sets the count and the current page and
 * asks for a new measure, since the width depends on the count; setCurrentPage only repaints.
 */
package com.dranoto.cwxlm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dranoto.cwxlm.R;

/**
 * A row of page dots; the current page's dot is filled with the accent colour, the others grey.
 */
public class Xcircleindicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int pageCount;
    private int currentPage;

    public Xcircleindicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp in pixels, e.g. 6px at density 2.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void initData(int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot four radii wide: 5 pages at radius 6px ask for 120px by 24px.
        setMeasuredDimension(resolveSize((int) (pageCount * radius * 4), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row of slots; if the view is narrower than the slots, left goes negative and
        // the outer dots are cut off.
        float left = (getWidth() - pageCount * radius * 4) / 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(getResources().getColor(i == currentPage ? R.color.colorAccent : R.color.dark_grey));
            // Each dot sits in the middle of its slot: with radius 6 and left 0 the centres fall
            // at 12, 36, 60.
            canvas.drawCircle(left + radius * 2 + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
