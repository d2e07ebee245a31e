/*
 * Tilts pages in [-1,1] about their bottom center by up to 20 degrees in proportion to position,
 * and resets rotation to 0 for pages further away.
 */
package com.dranoto.cwxlm.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 页面绕底部中心旋转的翻页效果
 */
public class RotateTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATION = 20.0f;
    /**
     * Scratch value shared across calls; it is recomputed before each use, so nothing carries from
     * one page to the next.
     */
    private float rotation;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setRotation(view, 0f);
        } else if (position <= 1) { // [-1,1]

            // Left pages get a negative angle: position -0.5 gives 20 * -0.5 = -10 degrees.
            if (position < 0) {
                rotation = (MAX_ROTATION * position);
                ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
                ViewHelper.setPivotY(view, view.getMeasuredHeight());
                ViewHelper.setRotation(view, rotation);

            } else {
                // Right pages get a positive angle, reaching 20 degrees at position 1.
                rotation = (MAX_ROTATION * position);
                ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
                ViewHelper.setPivotY(view, view.getMeasuredHeight());
                ViewHelper.setRotation(view, rotation);

            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewHelper.setRotation(view, 0f);
        }
    }

}
