/*
 * Drives BuyBackActivity against the API server seeded for the test. Each test opens the screen as
 * a signed-in user and waits for both cards and the balance to load. It then picks the first card
 * and checks the screen and the server's stored balance after a buy-back.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying beans back to a bank card. */
@RunWith(RobolectricTestRunner.class)
public class BuyBackActivityTest extends StandInTest {
    /**
     * In the seed data, this user has 5000 beans and two bank cards.
     */
    private static final String PHONE = "13800000001";
    private BuyBackActivity activity;

    @Before
    public void openWithCards() throws Exception {
        signIn(PHONE);
        activity = Robolectric.buildActivity(BuyBackActivity.class).setup().get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rv_bank_cards);
        // Both the card list and the available balance load from the server, so the test waits for
        // both before touching the screen.
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && "5000.0".equals(text(R.id.tv_buyback_available)));
        assertEquals("**** **** **** 5678", ((TextView) cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_bank_card_number)).getText().toString());
        // Clicking a card row selects that card. The selection shows up in the card label asserted
        // next.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("工商银行 **** 1234", text(R.id.tv_buyback_card));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void buyBack(String count) {
        ((EditText) activity.findViewById(R.id.ed_buyback_count)).setText(count);
        activity.findViewById(R.id.btn_buyback_confirm).performClick();
    }

    @Test
    public void buysBackToTheCardAndRecordsIt() throws Exception {
        buyBack("1000");
        waitFor(() -> "4000.0".equals(text(R.id.tv_buyback_available)));
        assertEquals("回购申请已提交", ShadowToast.getTextOfLatestToast());
        // The server's stored balance for the user falls by the amount, from 5000 to 4000.
        assertEquals(4000, server.user(PHONE).getIntValue("cyd"));
        // The screen sets RESULT_OK once a buy-back has gone through.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.tv_buyback_record).performClick();
        // The record screen is built from the intent that the records link started.
        BuyBackRecordActivity records = Robolectric.buildActivity(BuyBackRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview_buyback_record);
        waitFor(() -> rows(list) == 10);
        // The new request heads the list, at position 0.
        assertEquals("1000.0", text(list, 0, R.id.tv_buyback_record_bean));
        assertEquals("审核中", text(list, 0, R.id.tv_buyback_record_status));
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() throws Exception {
        // 6000 exceeds the 5000 available, so the request is refused.
        buyBack("6000");
        waitFor(() -> "可用创业豆不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the server's stored balance untouched.
        assertEquals(5000, server.user(PHONE).getIntValue("cyd"));
    }
}
