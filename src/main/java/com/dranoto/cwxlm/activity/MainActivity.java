package com.dranoto.cwxlm.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.fragment.MainAgentStoreFragment;
import com.dranoto.cwxlm.fragment.MainAllyAgentFragment;
import com.dranoto.cwxlm.fragment.MainCommissionFragment;
import com.dranoto.cwxlm.fragment.MainIndexFragment;
import com.dranoto.cwxlm.fragment.MainMineFragment;
import com.dranoto.cwxlm.fragment.MainStatementFragment;
import com.dranoto.cwxlm.fragment.MainStoreFragment;
import com.dranoto.cwxlm.fragment.MainUnionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the signed-in user's main tabs under a tab bar. Every role has the home, alliance and
 * member centre tabs. Between them, a member (role 1) has its statement; role 4 its servicers and
 * salesmen, role 5 its stores, role 6 (a salesman) its own stores, each with its commissions.
 */
public class MainActivity extends BaseActivity {
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addTab(new MainIndexFragment(), R.string.tab_index);
        addTab(new MainUnionFragment(), R.string.tab_union);
        switch (((MyApplication) getApplication()).getUserRole()) {
            case 1:
                addTab(new MainStatementFragment(), R.string.tab_statement);
                break;
            case 4:
                addTab(new MainAllyAgentFragment(), R.string.tab_ally_agent);
                addTab(new MainCommissionFragment(), R.string.tab_commission);
                break;
            case 5:
                addTab(new MainStoreFragment(), R.string.tab_store);
                addTab(new MainCommissionFragment(), R.string.tab_commission);
                break;
            case 6:
                addTab(new MainAgentStoreFragment(), R.string.tab_store);
                addTab(new MainCommissionFragment(), R.string.tab_commission);
                break;
        }
        addTab(new MainMineFragment(), R.string.tab_mine);
        ViewPager pager = findView(R.id.main_viewPager);
        pager.setAdapter(new FragmentTabAdapter(tabs, titles.toArray(new String[0]), getFragmentManager()));
        ((TabLayout) findView(R.id.main_tablayout)).setupWithViewPager(pager);
    }

    private void addTab(Fragment tab, int title) {
        tabs.add(tab);
        titles.add(getString(title));
    }

    /** The tabs ask for permissions through this activity, so the results are handed on to them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment tab : tabs) {
            tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
