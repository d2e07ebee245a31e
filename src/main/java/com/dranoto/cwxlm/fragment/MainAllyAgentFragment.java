/*
 * Hosts two tabs in a ViewPager linked to a TabLayout: a ServicerFragment first and a
 * MainAgentFragment second. The MainAgentFragment gets a "title_visibility" argument set to true.
 * The tab labels come from titles in the same order as the fragment list, and the first tab is
 * selected when the view is created.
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

public class MainAllyAgentFragment extends Fragment {
    private ViewPager viewPager;
    /**
     * Tab labels, matched by index to the fragments list built in onCreateView.
     */
    private String[] titles = {"我的服务商", "我的业务员"};
    private String[] functionNames = {"getWdsj", "getWdYwysj"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_ally_agent, container, false);
        List<Fragment> fragments = new ArrayList<>();
        ServicerFragment servicerFragment = new ServicerFragment();
        MainAgentFragment mainAgentFragment = new MainAgentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("title_visibility", true);
        mainAgentFragment.setArguments(bundle);
        fragments.add(servicerFragment);
        fragments.add(mainAgentFragment);
        viewPager = (ViewPager) view.findViewById(R.id.frag_ally_agent_viewPager);
        // The pages belong to this fragment's child manager.
        viewPager.setAdapter(new FragmentTabAdapter(fragments, titles, getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.frag_ally_agent_tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Unselected tabs use the dark_white colour and the selected tab uses white.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.dark_white), Color.WHITE);
        viewPager.setCurrentItem(0);

        return view;
    }

}
