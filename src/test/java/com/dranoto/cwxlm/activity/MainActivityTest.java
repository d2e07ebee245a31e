/*
 * Checks the main screen's tab set for each of four signed-in roles, and that a denied permission
 * is passed on to the union tab. For each account, the test walks the pager's adapter and joins
 * the fragment class names and page titles in tab order. It also collects every class name seen
 * across all roles.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;
import com.dranoto.cwxlm.fragment.MainUnionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The main screen's tabs by role, and the permission answers it hands on to them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {

    @Test
    public void eachRoleHasItsTabsAndEveryMainTabSomeRole() throws Exception {
        // Each row holds an account, its expected fragment classes and its titles, each list
        // space-separated in tab order.
        String[][] expected = {
                {"13800000001", "MainIndexFragment MainUnionFragment MainStatementFragment MainMineFragment", "首页 联盟 账单 我的"},
                {"13800000002", "MainIndexFragment MainUnionFragment MainAllyAgentFragment MainCommissionFragment MainMineFragment", "首页 联盟 盟友 提成 我的"},
                {"13800000003", "MainIndexFragment MainUnionFragment MainStoreFragment MainCommissionFragment MainMineFragment", "首页 联盟 商家 提成 我的"},
                {"13800000004", "MainIndexFragment MainUnionFragment MainAgentStoreFragment MainCommissionFragment MainMineFragment", "首页 联盟 商家 提成 我的"}};
        // Collects distinct class names across all roles. With the four rows above, this reaches
        // 8: index, union and mine in every role, plus statement, ally-agent, commission, store
        // and agent-store.
        Set<String> reached = new HashSet<>();
        for (String[] role : expected) {
            signIn(role[0]);
            ViewPager pager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_viewPager);
            StringBuilder tabs = new StringBuilder();
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // The adapter is cast to FragmentTabAdapter because the pager only exposes the
                // base adapter type, which has no getItem.
                Fragment tab = ((FragmentTabAdapter) pager.getAdapter()).getItem(i);
                // The separator is skipped for tab 0, so the joined string has no leading space.
                tabs.append(i == 0 ? "" : " ").append(tab.getClass().getSimpleName());
                titles.append(i == 0 ? "" : " ").append(pager.getAdapter().getPageTitle(i));
                reached.add(tab.getClass().getSimpleName());
            }
            assertEquals(role[1], tabs.toString());
            assertEquals(role[2], titles.toString());
        }
        // the tree's eight main tab fragments
        assertEquals(8, reached.size());
    }

    @Test
    public void aDeniedLocationPermissionReachesTheUnionTab() throws Exception {
        Activity main = showTab("13800000001", MainUnionFragment.class).getActivity();
        // Reads back the permission request the union tab made through the activity, so the answer
        // carries its request code and permission list.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        // One denial for each requested permission, so the results array matches the request's
        // length.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The answer is given to the activity, not the fragment; the toast proves the activity
        // passed it on to the union tab.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("权限未授予,无法定位", ShadowToast.getTextOfLatestToast());
    }
}
