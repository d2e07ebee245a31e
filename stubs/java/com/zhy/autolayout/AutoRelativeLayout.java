/*
 * Stand-in for the AutoLayout library, which no registry serves: a RelativeLayout. The library
 * scales px sizes from a design size; this app's layouts give sizes in dp, so there is nothing to scale.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
