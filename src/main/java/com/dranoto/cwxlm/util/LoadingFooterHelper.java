package com.dranoto.cwxlm.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.weight.LoadingFooter;

/**
 * The footer state of a list shown through HeaderAndFooterRecyclerViewAdapter.
 */
public class LoadingFooterHelper {

    /**
     * Shows the footer in the state and scrolls to it, once the list holds at least pageSize rows;
     * a tap on the NetWorkError footer runs the listener.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.LoadingState state, View.OnClickListener errorListener) {
        if (activity == null || activity.isFinishing()
                || !(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = footer(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(activity);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.LoadingState.NetWorkError ? errorListener : null);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** Sets the state of the footer the list already has. */
    public static void setFooterState(RecyclerView recyclerView, LoadingFooter.LoadingState state) {
        LoadingFooter footer = footer(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /** The footer's state; Normal when the list has none. */
    public static LoadingFooter.LoadingState getFooterState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer == null ? LoadingFooter.LoadingState.Normal : footer.getState();
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
        }
        return null;
    }
}
