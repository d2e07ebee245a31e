/*
 * Supplies a pager with fragments from a list and titles from a parallel array, so page n shows
 * fragments.get(n) titled titles[n]. The titles array must be at least as long as the list.
 */
package com.dranoto.cwxlm.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.dranoto.cwxlm.fragment.adapter.FragmentListPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentListPagerAdapter {

    private List<Fragment> fragments;
    private final String[] titles;

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public FragmentTabAdapter(List<Fragment> fragments, String[] titles, FragmentManager fragmentManager) {
        super(fragmentManager,fragments);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
