/*
 * Gathers every add, attach and detach of one pager update into a single FragmentTransaction.
 * ViewPager calls instantiateItem and destroyItem, which open the shared transaction on first use;
 * finishUpdate then commits it and runs it at once. setPrimaryItem moves menu visibility and the
 * user-visible hint to the current page. Detached fragments stay in the manager, so a page that
 * comes back is re-attached rather than added again.
 */
package com.dranoto.cwxlm.fragment.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager that are platform fragments from a list, added to the pager once and
 * detached when a page leaves it.
 */
public abstract class FragmentListPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    /**
     * Transaction of the current update: null between updates, opened by the first instantiateItem
     * or destroyItem and cleared by finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public abstract Fragment getItem(int position);

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        } else if (fragment.isDetached()) {
            transaction.attach(fragment);
        }
        // Any page other than the current one starts hidden from menus and marked not visible, so
        // only setPrimaryItem turns these on.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the commit go through even after the host has saved its
            // state; executePendingTransactions then applies it at once, so fragment views exist
            // when isViewFromObject compares them.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
