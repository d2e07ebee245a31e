/*
 * Tests setting the level-2 (pay) password. fill signs in, types a sign-in password and matching
 * level-2 entries, and submits. On success the screen finishes and the server holds the MD5 hash
 * of the new password under payPwd. With a wrong sign-in password, the fields are cleared and
 * payPwd stays empty.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Level2PwdSettingActivityTest extends StandInTest {
    private static final String PHONE = "13800000001";

    /**
     * Only the sign-in password differs between the tests. Both level-2 fields get the same value,
     * so a mismatch between them is never what fails.
     */
    private Level2PwdSettingActivity fill(String signInPwd) throws Exception {
        signIn(PHONE);
        Level2PwdSettingActivity activity = Robolectric.buildActivity(Level2PwdSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_signin_pwd)).setText(signInPwd);
        ((EditText) activity.findViewById(R.id.ed_level2_pwd)).setText("888888");
        ((EditText) activity.findViewById(R.id.ed_level2_pwd_confirm)).setText("888888");
        activity.findViewById(R.id.btn_level2_pwd_set_complete).performClick();
        return activity;
    }

    @Test
    public void setsTheLevel2Password() throws Exception {
        Level2PwdSettingActivity activity = fill(PASSWORD);
        // Finishing is the success signal; the toast and the stored hash are checked only after
        // it.
        waitFor(activity::isFinishing);

        assertEquals("二级密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HashUtil.hash("MD5", "888888"), server.user(PHONE).getString("payPwd"));
    }

    @Test
    public void wrongSignInPasswordShowsTheServerInfoAndClearsTheFields() throws Exception {
        final Level2PwdSettingActivity activity = fill("wrong");
        waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", ((EditText) activity.findViewById(R.id.ed_signin_pwd)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.ed_level2_pwd)).getText().toString());
        // payPwd stays the empty string, so the refused request stored nothing for this account.
        assertEquals("", server.user(PHONE).getString("payPwd"));
    }
}
