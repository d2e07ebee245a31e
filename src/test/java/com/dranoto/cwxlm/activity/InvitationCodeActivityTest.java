/*
 * Drives the invitation-code screen against the test server. Once the code loads, the screen shows
 * two tip texts and a QR image 300 pixels wide; a long press on the image shares it, and the
 * records link opens the recommend-records screen. The failure test stops the server before the
 * screen is built so the request fails, checks the failure texts and image, then restarts the
 * server and taps the image to load again.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The referral code as a QR code, its share, and asking again after a failure. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest extends StandInTest {

    /**
     * The caller must pass the id of a TextView, or the cast throws.
     */
    private static String text(InvitationCodeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCodeSharesItAndOpensTheRecords() throws Exception {
        signIn("13800000002");
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        // The first tip switches to its loaded text only after the code arrives, so this wait must
        // come before any check of the QR image.
        waitFor(() -> activity.getString(R.string.txt_invitation_code_tips_1).equals(text(activity, R.id.tv_referral_code_tips1)));
        assertEquals(activity.getString(R.string.txt_invitation_code_tips_2), text(activity, R.id.tv_referral_code_tips2));
        ImageView qr = activity.findViewById(R.id.iv_invitation_qr_code);
        assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // performLongClick returns true only when a long-click handler consumed the press, so this
        // also proves the image has one.
        assertTrue(qr.performLongClick());
        assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_invitation_recommend_record).performClick();
        assertEquals(RecommendRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailureShowsItsImageAndATapAsksAgain() throws Exception {
        signIn("13800000002");
        server.stop();
        InvitationCodeActivity activity;
        // The server is restarted in finally, so a failing wait cannot leave it stopped for the
        // tests that follow.
        try {
            activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
            waitFor(() -> "推荐码获取失败".equals(text(activity, R.id.tv_referral_code_tips1)));
        } finally {
            server.restart();
        }
        assertEquals("请点击图标重新获取", text(activity, R.id.tv_referral_code_tips2));
        // getCreatedFromResId tells which resource the drawable was built from, proving the
        // failure image replaced the QR bitmap.
        assertEquals(R.mipmap.defeat_referral_code, shadowOf(((ImageView) activity.findViewById(R.id.iv_invitation_qr_code)).getDrawable()).getCreatedFromResId());

        // The tap asks again, now reaching the restarted server, so the first tip must return to
        // its loaded text.
        activity.findViewById(R.id.iv_invitation_qr_code).performClick();
        waitFor(() -> activity.getString(R.string.txt_invitation_code_tips_1).equals(text(activity, R.id.tv_referral_code_tips1)));
    }
}
