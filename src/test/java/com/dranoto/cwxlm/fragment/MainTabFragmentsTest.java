/*
 * Shows the list tabs of the main screen, each for a user whose role has that tab. show signs in
 * and returns the tab's view. header scrolls a list back to its first row and reads that row's
 * text. pager checks the titles of a tab's inner tabs and returns its pager. pagesAfterRecreation
 * recreates the main screen and counts the pages of a tab's own pager. The tests check that each
 * list asks for more pages as it scrolls, and check the headers, totals and row texts.
 */
package com.dranoto.cwxlm.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.activity.MainActivity;
import com.dranoto.cwxlm.adapter.FragmentTabAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The list tabs of the main screen, each shown for a role that has it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabFragmentsTest extends StandInTest {

    private View show(Class<? extends Fragment> tab, String tel) throws Exception {
        return showTab(tel, tab).getView();
    }

    /**
     * Position 0 is a header row whose item view is itself a TextView. Scrolling there and idling
     * the main looper lays it out again; without that, findViewHolderForAdapterPosition can return
     * null once the list has scrolled.
     */
    private static String header(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
    }

    /**
     * Checks the titles only for as many tabs as are passed; with no titles it just returns the
     * pager.
     */
    private static ViewPager pager(View tab, int pager, int tabs, String... titles) {
        TabLayout tabLayout = (TabLayout) tab.findViewById(tabs);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabLayout.getTabAt(i).getText());
        }
        return (ViewPager) tab.findViewById(pager);
    }

    /** The pages that a tab's own pager shows once the main screen, opened at that tab, is recreated. */
    private static int pagesAfterRecreation(String tel, int tab, int pager) throws Exception {
        // Opens the tab, recreates the activity, then selects the tab again. After recreation the
        // adapter holds the fragments, so the nested pager is read through getFragments().get(tab)
        // and its child views are counted. Each call expects 2 pages.
        signIn(tel);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.main_viewPager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        main.recreate();
        ViewPager tabs = (ViewPager) main.get().findViewById(R.id.main_viewPager);
        tabs.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = ((FragmentTabAdapter) tabs.getAdapter()).getFragments().get(tab).getView();
        return ((ViewPager) shown.findViewById(pager)).getChildCount();
    }

    @Test
    public void tabsWithTheirOwnPagesShowThemAfterTheScreenIsRecreated() throws Exception {
        // Index 2 of the main pager holds a different fragment for each role, so each call passes
        // that role's pager id.
        assertEquals(2, pagesAfterRecreation("13800000001", 2, R.id.frag_statement_viewPager));
        assertEquals(2, pagesAfterRecreation("13800000002", 2, R.id.frag_ally_agent_viewPager));
        assertEquals(2, pagesAfterRecreation("13800000003", 2, R.id.frag_store_viewPager));
    }

    @Test
    public void listTabsAskForEachPageOnce() throws Exception {
        // In the commission test this user has 3 rows. With eight more copies the list must reach
        // 3 + 8 = 11 rows.
        server.copyRow("commissions", "userId", "10002", 8);
        View commissions = show(MainCommissionFragment.class, "13800000002");
        RecyclerView list = (RecyclerView) commissions.findViewById(R.id.recyclerview_commission);
        scrollToTheEndTwice(list, 11);

        for (int i = 5; i <= 15; i++) {
            // Pads to eleven digits: i = 5 gives 13800000005, and i = 15 gives 13800000015. Each
            // of these eleven users gets typeId 5.
            server.user("138000000" + (i < 10 ? "0" : "") + i).put("typeId", 5);
        }
        RecyclerView servicers = list(pager(show(MainAllyAgentFragment.class, "13800000002"), R.id.frag_ally_agent_viewPager,
                R.id.frag_ally_agent_tablayout), 0);
        scrollToTheEndTwice(servicers, 12);

        // Own stores start at 2 rows in the store test, so nine copies give the expected 11. The
        // agent stores below go from 3 to 11 with eight copies.
        server.copyRow("shops", "tj", "TJ10003", 9);
        RecyclerView stores = list(pager(show(MainStoreFragment.class, "13800000003"), R.id.frag_store_viewPager,
                R.id.frag_store_tablayout), 0);
        scrollToTheEndTwice(stores, 11);

        server.copyRow("shops", "tj", "TJ10004", 8);
        RecyclerView agentStores = (RecyclerView) show(MainAgentStoreFragment.class, "13800000004").findViewById(R.id.tab_frag_recyclerView);
        scrollToTheEndTwice(agentStores, 11);
    }

    @Test
    public void statementTabsShowEachSeriesWithItsTotal() throws Exception {
        View tab = show(MainStatementFragment.class, "13800000001");
        ViewPager pager = pager(tab, R.id.frag_statement_viewPager, R.id.frag_statement_tablayout, "10%系列", "20%系列");
        RecyclerView series10 = list(pager, 0);
        RecyclerView series20 = list(pager, 1);
        waitFor(() -> rows(series10) == 2 && rows(series20) == 1);
        // Each header sums its own series: 120.00 for the 10% series and 200.00 for the 20%
        // series. Row 1 is the first store under the header.
        assertEquals("历史消费金额：120.00元", header(series10));
        assertEquals("面包坊", text(series10, 1, R.id.tv_company_name));
        assertEquals("未激励", text(series10, 1, R.id.tv_is_has_stimulate));
        assertEquals("历史消费金额：200.00元", header(series20));
        assertEquals("已激励", text(series20, 1, R.id.tv_is_has_stimulate));
    }

    @Test
    public void commissionTabShowsTheTotalAndADayHeaderPerDay() throws Exception {
        View tab = show(MainCommissionFragment.class, "13800000002");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerview_commission);
        waitFor(() -> rows(list) == 3);
        // The total of 90.00 is the sum of the two day totals shown, 50.0 on row 0 and 40.0 on row
        // 1.
        assertEquals("总提成：90.00元", ((TextView) tab.findViewById(R.id.tv_commission_total)).getText().toString());
        assertEquals("花店", text(list, 0, R.id.tv_commission_store_name));
        assertEquals("当日提成50.0元", text(list, 0, R.id.tv_commission_today_total));
        assertEquals("2026-11-10", text(list, 1, R.id.tv_commission_date));
        assertEquals("当日提成40.0元", text(list, 1, R.id.tv_commission_today_total));
        assertEquals("鲜果铺", text(list, 2, R.id.tv_commission_store_name));
        // The third row's sticky header view must be hidden, while rows 0 and 1 show their day
        // totals.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_sticky_header_view).getVisibility());
    }

    @Test
    public void allyAgentTabsCountServicersAndAgents() throws Exception {
        View tab = show(MainAllyAgentFragment.class, "13800000002");
        ViewPager pager = pager(tab, R.id.frag_ally_agent_viewPager, R.id.frag_ally_agent_tablayout, "我的服务商", "我的业务员");
        RecyclerView servicers = list(pager, 0);
        View agentPage = pager.getChildAt(1);
        RecyclerView agents = (RecyclerView) agentPage.findViewById(R.id.recyclerView_agent);
        waitFor(() -> rows(servicers) == 5 && rows(agents) == 6);
        assertEquals("服务商合计：5", header(servicers));
        assertEquals("业务员合计：6人", header(agents));
        // On the agents page the title bar is hidden, while its list still has a header with the
        // count.
        assertEquals(View.GONE, agentPage.findViewById(R.id.rl_agent_title).getVisibility());
        assertEquals("广东省广州市", text(agents, 1, R.id.tv_agent_address_city));
    }

    @Test
    public void storeTabsCountOwnAndSalesmensStores() throws Exception {
        View tab = show(MainStoreFragment.class, "13800000003");
        ViewPager pager = pager(tab, R.id.frag_store_viewPager, R.id.frag_store_tablayout, "我的商家", "业务员的商家");
        RecyclerView own = list(pager, 0);
        RecyclerView salesmens = list(pager, 1);
        // Each inner page loads its own list, so the test waits for both before reading the
        // headers, which count 2 and 3 stores.
        waitFor(() -> rows(own) == 2 && rows(salesmens) == 3);
        assertEquals("商家合计：2", header(own));
        assertEquals("书店", text(own, 1, R.id.tv_service_store_name));
        assertEquals("商家合计：3", header(salesmens));
        assertEquals("业务员:赵业务员", text(salesmens, 1, R.id.tv_service_agent_name));
    }

    @Test
    public void agentStoreTabCountsTheSalesmansStores() throws Exception {
        View tab = show(MainAgentStoreFragment.class, "13800000004");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.tab_frag_recyclerView);
        waitFor(() -> rows(list) == 3);
        assertEquals("商家合计：3", header(list));
        // Row 1 is the first store, after the header row at position 0.
        assertEquals("北京市北京市东城区王府井3号", text(list, 1, R.id.tv_service_store_address));
    }
}
