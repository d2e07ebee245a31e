package com.dranoto.cwxlm.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 右侧页面淡出并缩小的翻页效果
 */
public class ZoomTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // The width is read once so the offset below scales with the page size.
        final int width = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            com.c.c.a_2.a(view, 0f);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            com.c.c.a_2.a(view, 1);
            // Reset values a page may carry from a previous (0,1] pass.
            com.c.c.a_2.i(view, 0);
            com.c.c.a_2.g(view, 1);
            com.c.c.a_2.h(view, 1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            com.c.c.a_2.a(view, 1 - position);

            // Counteract the default slide transition
            com.c.c.a_2.i(view, width * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            com.c.c.a_2.g(view, scaleFactor);
            com.c.c.a_2.h(view, scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            com.c.c.a_2.a(view, 1);
        }
    }
}
