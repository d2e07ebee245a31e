/*
 * Shows one ConsumptionFragment page per title in tabTitles, two in all, in a ViewPager linked to
 * a TabLayout.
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

public class MainStatementFragment extends Fragment {
    private ViewPager pager;
    /**
     * Each title is both the tab text and the argument passed to ConsumptionFragment.newInstance,
     * so adding a title adds a page.
     */
    private String[] tabTitles = {"10%系列", "20%系列"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_statement, container, false);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(ConsumptionFragment.newInstance(tabTitles[i]));
        }
        pager = (ViewPager) view.findViewById(R.id.frag_statement_viewPager);
        // Uses the child fragment manager so the pages are nested inside this fragment rather than
        // in the activity.
        FragmentTabAdapter adapter = new FragmentTabAdapter(fragments, tabTitles, getChildFragmentManager());
        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.frag_statement_tablayout);
        tabLayout.setupWithViewPager(pager);
        // Unselected tabs use the dark_white color and the selected tab uses plain white.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.dark_white), Color.WHITE);
        pager.setCurrentItem(0);
        return view;
    }
}
