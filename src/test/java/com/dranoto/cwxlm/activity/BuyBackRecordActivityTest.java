/*
 * Tests the paging rules of the buy-back record list. The seeded user has 12 records, so the pages
 * hold 10 and then 2. The tests scroll to the end, retry after a network error and refresh,
 * checking the row count, the footer state and the calls the server logs.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paging rules that every record list shares, through the buy-back records. */
@RunWith(RobolectricTestRunner.class)
public class BuyBackRecordActivityTest extends StandInTest {
    private BuyBackRecordActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        signIn("13800000001");
        activity = Robolectric.buildActivity(BuyBackRecordActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerview_buyback_record);
        // Each test starts with the first page of 10 rows loaded.
        waitFor(() -> rows(list) == 10);
    }

    private View footer() {
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getFooterView();
    }

    @Test
    public void pagesToTheEndThenRefreshReloadsPageOne() throws Exception {
        assertEquals("1200.0", text(list, 0, R.id.tv_buyback_record_bean));
        assertEquals("**** **** **** 0011", text(list, 0, R.id.tv_buyback_record_bean_card_num));

        // Reaching the end asks for page two, which adds the remaining 2 rows.
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);
        assertEquals("100.0", text(list, 11, R.id.tv_buyback_record_bean));

        // Another trip to the end after the last page shows the end footer, and no further request
        // is made.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, footer().findViewById(R.id.end_viewstub).getVisibility());

        list.scrollBy(0, -100000);
        pullDown(activity.findViewById(R.id.buyback_record_refresh));
        waitFor(() -> rows(list) == 10);
        // This log shows one login and three list calls: pages one and two, then the refresh. So
        // the second scroll to the end made no call.
        assertEquals("[login, huigouList, huigouList, huigouList]", server.calls().toString());
    }

    @Test
    public void networkErrorFooterRetriesTheSamePage() throws Exception {
        // With the server stopped, the page-two request fails and the footer switches to its
        // network-error view.
        server.stop();
        try {
            list.scrollBy(0, 100000);
            waitFor(() -> footer().findViewById(R.id.network_error_viewstub).getVisibility() == View.VISIBLE);
        } finally {
            // Restarting in finally lets the retry below, and the tests that follow, reach the
            // server again.
            server.restart();
        }
        footer().performClick();
        // The retry fetches page two again, giving 12 rows, not 22.
        waitFor(() -> rows(list) == 12);
    }
}
