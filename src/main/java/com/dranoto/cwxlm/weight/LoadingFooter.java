/*
 * Footer view for a list that loads in pages. setState stores the state and sets the visibility of
 * three inflated child views, one for Loading, one for TheEnd and one for NetWorkError. Callers
 * read getState to decide whether another load may start.
 */
package com.dranoto.cwxlm.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranoto.cwxlm.R;

/**
 * The footer row of a paged list: nothing while Normal, else the text of its state.
 */
public class LoadingFooter extends FrameLayout {

    public enum LoadingState {
        Normal, TheEnd, Loading, NetWorkError
    }

    private LoadingState state = LoadingState.Normal;
    private final View loadingView;
    private final View endView;
    private final View networkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        // Full width, so the footer spans the row when it is added to a list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.rrrvvv_footer, this, true);
        loadingView = findViewById(R.id.loading_viewstub);
        endView = findViewById(R.id.end_viewstub);
        networkErrorView = findViewById(R.id.network_error_viewstub);
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState state) {
        this.state = state;
        // At most one of the three views is visible. Normal hides all of them, leaving an empty
        // footer.
        loadingView.setVisibility(state == LoadingState.Loading ? VISIBLE : GONE);
        endView.setVisibility(state == LoadingState.TheEnd ? VISIBLE : GONE);
        networkErrorView.setVisibility(state == LoadingState.NetWorkError ? VISIBLE : GONE);
    }
}
