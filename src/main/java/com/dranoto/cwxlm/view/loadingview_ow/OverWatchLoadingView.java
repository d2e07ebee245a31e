package com.dranoto.cwxlm.view.loadingview_ow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The register screen's loading view; the screen keeps it but shows nothing in it.
 */
public class OverWatchLoadingView extends View {

    public OverWatchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
