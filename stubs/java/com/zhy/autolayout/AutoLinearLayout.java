/*
 * Stand-in for the AutoLayout library, which no registry serves: a LinearLayout. The library
 * scales px sizes from a design size; this app's layouts give sizes in dp, so there is nothing to scale.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
