/*
 * Checks that the loving-heart detail screen has one tab per series, that selecting a tab moves
 * the pager, and that each page's list holds only its own series' rows.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LovingHeartDetailActivityTest extends StandInTest {

    @Test
    public void eachSeriesTabListsItsOwnRows() throws Exception {
        signIn("13800000001");
        LovingHeartDetailActivity activity = Robolectric.buildActivity(LovingHeartDetailActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.loving_heart_detail_tablayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.loving_heart_detail_viewPager);
        // Selecting tab 1 must move the pager to page 1, showing that tabs and pages stay linked
        // by index.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("20系列", tabs.getTabAt(1).getText());

        RecyclerView series10 = list(pager, 0);
        RecyclerView series20 = list(pager, 1);
        // Each page's list fills on its own, so the wait covers both counts (2 rows and 1 row)
        // before any row is read.
        waitFor(() -> rows(series10) == 2 && rows(series20) == 1);
        assertEquals("9", text(series10, 0, R.id.tv_loving_heart_count));
        assertEquals("6", text(series20, 0, R.id.tv_loving_heart_count));
    }
}
