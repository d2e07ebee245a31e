/*
 * Builds one tab per entry of the extras. The id and name arrays are walked together, and each
 * pair, with the city id and name, becomes a TabFragment. The pager shows the fragments under a
 * tab strip, starting at item_index.
 */
package com.dranoto.cwxlm.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;
import com.dranoto.cwxlm.fragment.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类: one tab per store type of the city, opening on the type that was tapped; each tab loads
 * its stores when first shown.
 */
public class UnionTotalActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_total);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_union_total);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // tab_id_list and tab_list are parallel: index i of one belongs with index i of the other.
        // So tab_list needs at least as many entries as tab_id_list.
        int[] tabIds = getIntent().getIntArrayExtra("tab_id_list");
        String[] tabs = getIntent().getStringArrayExtra("tab_list");
        // A missing city_id reads as 0 and is passed on unchanged.
        long cityId = getIntent().getLongExtra("city_id", 0);
        String cityName = getIntent().getStringExtra("city_name");
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabIds.length; i++) {
            fragments.add(TabFragment.newInstance(tabIds[i], tabs[i], cityId, cityName));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.union_total_viewPager);
        viewPager.setAdapter(new FragmentTabAdapter(fragments, tabs, getFragmentManager()));
        ((TabLayout) findViewById(R.id.union_total_tablayout)).setupWithViewPager(viewPager);
        // This is called after the adapter is set, so the pages exist. A missing extra opens the
        // first tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("item_index", 0));
    }
}
