/*
 * Checks the referral records list. The first row shows a sticky header. After the list is
 * scrolled to its end, the header beside the list must show the text of the topmost visible row
 * and no longer the first one.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendRecordActivityTest extends StandInTest {

    @Test
    public void listsTheReferredUsersUnderAStickyMonthHeader() throws Exception {
        signIn("13800000002");
        RecommendRecordActivity activity = Robolectric.buildActivity(RecommendRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_recommend_record);
        waitFor(() -> rows(list) == 10);
        assertEquals("胡十一", text(list, 0, R.id.tv_recommend_record_user_name));
        assertEquals("2026-09", text(list, 0, R.id.tv_sticky_header_view));

        // Loads the whole list, since the test later reads row index 12.
        scrollToTheEndTwice(list, 13);
        // the list's own header, beside the list (its rows have headers under the same id)
        TextView header = (TextView) ((ViewGroup) activity.findViewById(R.id.recommend_record_refresh).getParent()).getChildAt(1);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The header must equal the content description of the topmost visible row.
        assertEquals(list.getChildAt(0).getContentDescription(), header.getText().toString());
        assertNotEquals("2026-09", header.getText().toString());
        assertEquals("王服务商", text(list, 12, R.id.tv_recommend_record_user_name));
    }
}
