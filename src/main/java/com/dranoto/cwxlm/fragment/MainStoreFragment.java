/*
 * Builds a two-tab merchant screen where each tab holds a SubStoreFragment created from one API
 * method name, paged by a ViewPager and labelled by a TabLayout. Tab i's title and tab i's
 * fragment come from the same index of two parallel arrays. The ViewPager starts on the first tab.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 商家模块
 * <p/>
 * 显示我的商家列表(接口：getWdsj)
 * 显示业务员的商家列表(接口：getWdYwysj)
 */

public class MainStoreFragment extends Fragment {
    /**
     * tabTitles and apiMethods are parallel: entry i of each describes the same tab, so both
     * arrays must keep the same length and order.
     */
    private String[] tabTitles = new String[]{"我的商家", "业务员的商家"};
    private String[] apiMethods = new String[]{"getWdsj", "getWdYwysj"};

    private ViewPager viewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_store, container, false);

        List<Fragment> fragmentList = new ArrayList<>();

        // One SubStoreFragment is built per API method name, so the number of tabs follows
        // apiMethods.length.
        for (int i = 0; i < apiMethods.length; i++) {
            Fragment fragment = SubStoreFragment.newInstance(apiMethods[i]);
            fragmentList.add(fragment);
        }

        viewPager = (ViewPager) view.findViewById(R.id.frag_store_viewPager);

        // The child fragment manager is used because the tab pages are nested inside this
        // fragment, not inside the activity.
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(fragmentList, tabTitles, getChildFragmentManager());

        viewPager.setAdapter(fragmentTabAdapter);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.frag_store_tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Unselected tabs use the dark_white colour and the selected tab uses white.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.dark_white), Color.WHITE);

        viewPager.setCurrentItem(0);

        return view;
    }
}
