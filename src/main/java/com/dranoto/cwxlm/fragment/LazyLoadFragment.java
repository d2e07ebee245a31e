/*
 * Base for fragments that load data when shown. Every time the visibility hint turns true,
 * onVisible runs and by default calls loadData, so the load repeats on each showing, not just the
 * first one.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * 可见时执行的操作
     */
    protected void onVisible() {
        loadData();
    }

    /**
     * 不可见见时执行的操作
     */
    protected void onInvisible() {}

    /**
     * 加载数据
     */
    protected abstract void loadData();

}
