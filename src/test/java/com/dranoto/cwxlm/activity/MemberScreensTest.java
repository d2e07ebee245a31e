/*
 * Covers three member-centre summary screens. The loving-heart screen fills a summary container
 * with nine rows and links to its detail screen. The store-turnover screen lists the team's
 * stores, or the user's own records when the isSingle extra is true. The startup-bean screen shows
 * three balance rows above a paged detail list. Paged lists are checked at 10 rows, then scrolled
 * far down and checked at 12.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member centre's summary screens: loving hearts, store turnover, startup beans. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends StandInTest {

    /**
     * Summary rows are direct children of the container, so the child index is the row index.
     */
    private static String row(ViewGroup rows, int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void lovingHeartShowsTheSeriesAndOpensTheDetails() throws Exception {
        signIn("13800000001");
        MyLovingHeartActivity activity = Robolectric.buildActivity(MyLovingHeartActivity.class).setup().get();
        ViewGroup summary = (ViewGroup) activity.findViewById(R.id.ll_loving_heart_summary);
        // All nine rows must exist before any value is read by index.
        waitFor(() -> summary.getChildCount() == 9);
        assertEquals("12", row(summary, 0, R.id.tv_row_value));
        assertEquals("9", row(summary, 1, R.id.tv_row_value));
        assertEquals("3", row(summary, 2, R.id.tv_row_value));
        assertEquals("6", row(summary, 3, R.id.tv_row_value));
        assertEquals("50.0", row(summary, 7, R.id.tv_row_value));

        activity.findViewById(R.id.tv_loving_heart_detail).performClick();
        assertEquals(LovingHeartDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The extra is added only when single is true, so the team case sends no isSingle extra at all
     * rather than false.
     */
    private static RecyclerView turnover(boolean single) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreTurnoverActivity.class);
        if (single) {
            intent.putExtra("isSingle", true);
        }
        return (RecyclerView) Robolectric.buildActivity(StoreTurnoverActivity.class, intent).setup().get().findViewById(R.id.recyclerview_paged);
    }

    @Test
    public void turnoverListsTheTeamsStoresOrWithIsSingleTheUsersOwn() throws Exception {
        signIn("13800000003");
        RecyclerView team = turnover(false);
        // The list first shows 10 rows. A scroll of 100000 pixels, far past any list height, must
        // then bring it to 12.
        waitFor(() -> rows(team) == 10);
        assertEquals("花店", text(team, 0, R.id.tv_turnover_store_name));
        assertEquals("310.00", text(team, 0, R.id.tv_turnover_rmb));
        team.scrollBy(0, 100000);
        waitFor(() -> rows(team) == 12);

        // A second screen opened with isSingle lists the signed-in user's own turnover instead, 5
        // rows here.
        RecyclerView own = turnover(true);
        waitFor(() -> rows(own) == 5);
        assertEquals("2026-11-23", text(own, 0, R.id.tv_turnover_time));
    }

    @Test
    public void startupBeansShowTheBalancesAndPagedDetails() throws Exception {
        signIn("13800000001");
        MyStartUpBeanActivity activity = Robolectric.buildActivity(MyStartUpBeanActivity.class).setup().get();
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.paged_header);
        RecyclerView details = (RecyclerView) activity.findViewById(R.id.recyclerview_paged);
        // The header rows and the detail list fill independently, so the wait covers both
        // together.
        waitFor(() -> header.getChildCount() == 3 && rows(details) == 10);
        assertEquals("300.0", row(header, 0, R.id.tv_row_value));
        assertEquals("5000.0", row(header, 1, R.id.tv_row_value));
        assertEquals("120.0", row(header, 2, R.id.tv_row_value));
        assertEquals("120.0", text(details, 0, R.id.tv_bean_detail_increase_num));
        assertEquals("5%", text(details, 0, R.id.tv_bean_detail_increase_type));
        details.scrollBy(0, 100000);
        waitFor(() -> rows(details) == 12);
    }
}
