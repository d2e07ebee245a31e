/*
 * Shows the home tab for member 13800000001 and keeps the host activity, the tab view and the
 * info-card pager in fields that both tests share. Setup waits until the card pager has three
 * pages and the notice flipper ten children, so every test starts after the home data has loaded.
 * The tests check the banner, the card arrows, the notice dialog, the pull-to-refresh and the
 * paged list of notices.
 */
package com.dranoto.cwxlm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.activity.OperationNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: banner, union info cards, notices, and the notices screen. */
@RunWith(RobolectricTestRunner.class)
public class MainIndexFragmentTest extends StandInTest {
    private Activity host;
    private View tab;
    private ViewPager cards;

    @Before
    public void showHome() throws Exception {
        MainIndexFragment fragment = showTab("13800000001", MainIndexFragment.class);
        host = fragment.getActivity();
        tab = fragment.getView();
        cards = (ViewPager) tab.findViewById(R.id.index_viewPager);
        // Both counts are needed: the cards and the notices can arrive in separate replies, and a
        // test that starts between them would read a half-filled tab.
        waitFor(() -> cards.getAdapter().getCount() == 3 && ((ViewFlipper) tab.findViewById(R.id.flipper)).getChildCount() == 10);
    }


    @Test
    public void showsBannerCardsAndFlippingNoticesAndRefreshes() throws Exception {
        ViewGroup banner = (ViewGroup) tab.findViewById(R.id.convenientBanner);
        // The banner's first child is its pager, with three pages; its second child must hold the
        // same number of views.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        TextView shops = (TextView) cards.getChildAt(0).findViewById(R.id.tv_union_information_data_1);
        assertEquals("18", shops.getText().toString());
        // On page 0 the left arrow is hidden. Tapping right moves to page 1 and shows the left
        // arrow. A second tap reaches page 2, the last, where the right arrow hides. Tapping left
        // then returns to page 1.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_pager_turn_left).getVisibility());
        tab.findViewById(R.id.iv_pager_turn_right).performClick();
        assertEquals(1, cards.getCurrentItem());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_pager_turn_left).getVisibility());
        tab.findViewById(R.id.iv_pager_turn_right).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.iv_pager_turn_right).getVisibility());
        tab.findViewById(R.id.iv_pager_turn_left).performClick();
        assertEquals(1, cards.getCurrentItem());

        ViewFlipper notices = (ViewFlipper) tab.findViewById(R.id.flipper);
        assertTrue(notices.isFlipping());
        notices.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "年终盘点通知"));

        pullDown(tab.findViewById(R.id.refreshView_index_main));
        // "sy" must be called twice, once for the first load and once for the refresh, so the pull
        // must have reloaded the tab.
        waitFor(() -> server.calls().stream().filter("sy"::equals).count() == 2);
    }

    @Test
    public void theNoticeIconListsTheNoticesPaged() throws Exception {
        tab.findViewById(R.id.iv_notice).performClick();
        // The notice icon starts a plain activity, so its intent is read with
        // getNextStartedActivity and built here.
        OperationNoticeActivity screen = Robolectric.buildActivity(OperationNoticeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_paged);
        waitFor(() -> rows(list) == 10);
        assertEquals("年终盘点通知", text(list, 0, R.id.tv_notice_title));
        assertEquals("2026-12-10 09:00:00", text(list, 0, R.id.tv_notice_date_time));
        list.scrollBy(0, 100000);
        // The first page brings 10 rows; scrolling far past the end must load the next page, which
        // brings the total to 12.
        waitFor(() -> rows(list) == 12);
    }
}
