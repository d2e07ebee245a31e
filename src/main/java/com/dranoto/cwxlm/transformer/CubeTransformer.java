package com.dranoto.cwxlm.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 立方体翻页效果：页面绕左右边缘旋转
 */
public class CubeTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // Pages at or left of centre get the view's full width as the first value and half its
        // height as the second. The third value is 90 * position, so -0.5 gives -45.
        if (position <= 0f) {
            com.c.c.a_2.b(view, view.getMeasuredWidth());
            com.c.c.a_2.c(view, view.getMeasuredHeight() * 0.5f);
            com.c.c.a_2.f(view, 90 * position);

        } else if (position<= 1) {
            com.c.c.a_2.b(view,0);
            com.c.c.a_2.c(view, view.getMeasuredHeight() * 0.5f);
            com.c.c.a_2.f(view, 90 * position);
        }
    }
}
