/*
 * Shows a swipeable two-tab page, one LovingHeartFragment for each series title, under a toolbar
 * whose back arrow acts like the back key. The title array sets both how many fragments are made
 * and the labels handed to the pager adapter, and the TabLayout then builds its tabs from that
 * pager.
 */
package com.dranoto.cwxlm.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.fragment.LovingHeartFragment;

import java.util.ArrayList;
import java.util.List;

public class LovingHeartDetailActivity extends BaseActivity {

    /**
     * Fixes both the number of pages and their labels; each entry is also passed to its fragment
     * through newInstance.
     */
    private String[] seriesTitles = {"10系列", "20系列"};
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loving_heart_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my_loving_heart_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //data
        fragments = new ArrayList<>();
        for (int i = 0; i < seriesTitles.length; i++) {
            Fragment fragment = LovingHeartFragment.newInstance(seriesTitles[i]);
            fragments.add(fragment);
        }

        //viewPager
        viewPager = findView(R.id.loving_heart_detail_viewPager);
        // Uses getFragmentManager because the list holds android.app.Fragment, not the
        // support-library type.
        viewPager.setAdapter(new FragmentTabAdapter(fragments, seriesTitles, getFragmentManager()));

        //tabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.loving_heart_detail_tablayout);
        // Builds the tabs from the pager's adapter and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);
        // First colour is for unselected tabs and second for the selected one, so the current
        // series shows in plain white.
        tabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.dark_white),
                Color.WHITE
        );
        viewPager.setCurrentItem(0);
    }
}
