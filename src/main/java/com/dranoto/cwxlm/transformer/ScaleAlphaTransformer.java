/*
 * Shrinks and fades pages as they leave center: pages in [-1,1] scale between 0.85 and 1, shift
 * toward the center and fade down to half opacity, while pages further out become transparent.
 */
package com.dranoto.cwxlm.transformer;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ScaleAlphaTransformer
 * Summary ：缩放并渐变透明的转场动画
 */
public class ScaleAlphaTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float HALF_VALUE = 0.5f;


    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Scale never drops below 0.85: position 0.1 gives 0.9, position 0.5 gives 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // The shift pulls the shrunk page back toward the center from either side.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps scale 0.85..1 to alpha 0.5..1; scale 0.9 gives 0.5 + (0.05 / 0.15) * 0.5 ≈
            // 0.667.
            view.setAlpha(HALF_VALUE + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * HALF_VALUE));

        } else { // (1,+Infinity]
            view.setAlpha(0);
        }
    }
}
