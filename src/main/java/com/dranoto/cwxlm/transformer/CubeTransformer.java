/*
 * Turns ViewPager pages about a vertical side edge by 90 times position, giving a cube-turn look.
 */
package com.dranoto.cwxlm.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 立方体翻页效果：页面绕左右边缘旋转
 */
public class CubeTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // Pages at or left of center pivot on their right edge: position -0.5 gives -45 degrees.
        if (position <= 0f) {
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewHelper.setRotationY(view, 90 * position);

        } else if (position<= 1) {
            // Pages in (0,1] pivot on their left edge; beyond 1 nothing is set.
            ViewHelper.setPivotX(view,0);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewHelper.setRotationY(view, 90 * position);
        }
    }
}
