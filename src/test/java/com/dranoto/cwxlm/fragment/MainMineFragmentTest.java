/*
 * Covers the member centre tab for a member and for a salesman. It checks the labels and figures
 * each role sees, which entries are shown or hidden, and which screens the entries open. Each
 * entry starts its screen for a result. The open helper taps an entry and returns the recorded
 * request, so a test can check its request code or extras, or feed a result back. A result of
 * RESULT_OK must make the tab reload its figures from the server. A last test removes the active
 * network and checks that an entry only shows a toast.
 */
package com.dranoto.cwxlm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.activity.BuyBackActivity;
import com.dranoto.cwxlm.activity.DonationActivity;
import com.dranoto.cwxlm.activity.InvitationCodeActivity;
import com.dranoto.cwxlm.activity.MyLovingHeartActivity;
import com.dranoto.cwxlm.activity.MyStartUpBeanActivity;
import com.dranoto.cwxlm.activity.StoreTurnoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The member centre tab: the figures by role, the entries, and the reload after a change. */
@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest extends StandInTest {

    /** Taps the entry and returns the screen it asks for. */
    private static ShadowActivity.IntentForResult open(View tab, int entry, Class<? extends Activity> screen) {
        // Reads getNextStartedActivityForResult because the entries start their screens for a
        // result; a plain startActivity would leave nothing here and make started null.
        tab.findViewById(entry).performClick();
        ShadowActivity.IntentForResult started = shadowOf((Activity) tab.getContext()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void aMemberSeesItsFiguresOpensEachEntryAndReloadsAfterAChange() throws Exception {
        View tab = showMemberTab("13800000001");
        assertEquals("10001", text(tab, R.id.tv_user_id));
        assertEquals("张会员", text(tab, R.id.tv_user_name));
        // The three arrays are aligned by index, so label i and value i belong to the same row of
        // the tab; the loop checks all six rows.
        String[] labels = {"我的推荐:", "我的爱心:", "我的创业豆:", "上个激励日:", "推荐激励:", "爱心券:"};
        String[] values = {"0", "18", "5300.00", "2026-11-01", "300.00", "120.00"};
        int[] labelIds = {R.id.txt_mine_label_1, R.id.txt_mine_label_2, R.id.txt_mine_label_3, R.id.txt_mine_label_4, R.id.txt_mine_label_5, R.id.txt_mine_label_6};
        int[] valueIds = {R.id.tv_mine_item_1, R.id.tv_mine_item_2, R.id.tv_mine_item_3, R.id.tv_mine_item_4, R.id.tv_mine_item_5, R.id.tv_mine_item_6};
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], text(tab, labelIds[i]));
            assertEquals(values[i], text(tab, valueIds[i]));
        }
        // A member has no turnover entry; only the salesman test opens it.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_btn_business_turnovert).getVisibility());

        open(tab, R.id.ll_btn_love_heart, MyLovingHeartActivity.class);
        open(tab, R.id.ll_btn_startup_bean, MyStartUpBeanActivity.class);
        open(tab, R.id.ll_btn_referral_code, InvitationCodeActivity.class);
        open(tab, R.id.ll_btn_donation, DonationActivity.class);
        ShadowActivity.IntentForResult buyBack = open(tab, R.id.ll_btn_buy_back, BuyBackActivity.class);
        // The buy-back screen is asked for with request code 1110, and feeding the result back
        // uses the same recorded request.
        assertEquals(1110, buyBack.requestCode);
        // Changes the user's cyd on the server before returning RESULT_OK. The third figure can
        // move from 5300.00 to 4300.00 only if the tab loads its data again after the result.
        server.user("13800000001").put("cyd", 4000);
        shadowOf((Activity) tab.getContext()).receiveResult(buyBack.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "4300.00".equals(text(tab, R.id.tv_mine_item_3)));
    }

    @Test
    public void aSalesmanSeesItsStoresAndOpensItsOwnTurnover() throws Exception {
        View tab = showMemberTab("13800000004");
        // For a salesman the first row counts its stores (3) and the second shows its beans. The
        // third row and the love-heart entry are hidden.
        assertEquals("我的商家:", text(tab, R.id.txt_mine_label_1));
        assertEquals("3", text(tab, R.id.tv_mine_item_1));
        assertEquals("我的创业豆:", text(tab, R.id.txt_mine_label_2));
        assertEquals("1000.00", text(tab, R.id.tv_mine_item_2));
        assertEquals(View.GONE, tab.findViewById(R.id.txt_mine_label_3).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_mine_item_3).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_btn_love_heart).getVisibility());
        // The turnover screen must be asked for with isSingle set to true; its default of false
        // would fail the check.
        assertTrue(open(tab, R.id.ll_btn_business_turnovert, StoreTurnoverActivity.class).intent.getBooleanExtra("isSingle", false));
    }

    @Test
    public void withoutANetworkTheEntriesOnlyAskToCheckIt() throws Exception {
        View tab = showMemberTab("13800000001");
        ConnectivityManager connectivity = (ConnectivityManager) tab.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, and clears the screens started before, so the null check on
        // the last line sees only what this click does.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf((Activity) tab.getContext()).clearNextStartedActivities();
        tab.findViewById(R.id.ll_btn_buy_back).performClick();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Activity) tab.getContext()).getNextStartedActivity());
    }
}
