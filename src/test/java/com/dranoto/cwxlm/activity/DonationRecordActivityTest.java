/*
 * Checks a transfer from both sides: the donation screen names the receiver and the
 * received-records screen names the giver. It also checks that an account with no records gets the
 * empty view. Both list tests share open, which signs in, builds the screen through its full
 * lifecycle and scrolls its list before any row is read.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A transfer shows in the giver's donation records and in the receiver's received records. */
@RunWith(RobolectricTestRunner.class)
public class DonationRecordActivityTest extends StandInTest {

    /**
     * Signs in first because each screen shows the signed-in account's records. Both screens are
     * searched under the same list id, so one helper serves both.
     */
    private RecyclerView open(Class<? extends Activity> screen, String tel) throws Exception {
        signIn(tel);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_donation_record);
        // Rows are read only after this call, since the received-records test reads as far as row
        // index 11.
        scrollToTheEndTwice(list, 12);
        return list;
    }

    @Test
    public void donationRecordsListTheReceivers() throws Exception {
        RecyclerView list = open(DonationRecordActivity.class, "13800000001");
        assertEquals("1200.0", text(list, 0, R.id.tv_donation_record_bean));
        assertEquals("10002", text(list, 0, R.id.tv_donation_record_doneeID));
        assertEquals("李代理", text(list, 0, R.id.tv_donation_record_doneeName));
    }

    @Test
    public void noRecordsShowTheEmptyView() throws Exception {
        // This account is expected to have no donation records, so the screen must make its empty
        // view visible instead of listing rows.
        signIn("13800000003");
        DonationRecordActivity activity = Robolectric.buildActivity(DonationRecordActivity.class).setup().get();
        View empty = activity.findViewById(R.id.donation_record_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void receivedRecordsListTheGivers() throws Exception {
        RecyclerView list = open(RecipientRecordActivity.class, "13800000002");
        // The list's context is cast back to its activity to reach the toolbar title, because open
        // returns only the list.
        assertEquals("获赠记录", ((TextView) ((Activity) list.getContext()).findViewById(R.id.tv_title_toolbar)).getText().toString());
        assertEquals("100.0", text(list, 11, R.id.tv_recipient_record_bean));
        assertEquals("10001", text(list, 11, R.id.tv_recipient_record_doneeID));
        assertEquals("张会员", text(list, 11, R.id.tv_recipient_record_doneeName));
    }
}
