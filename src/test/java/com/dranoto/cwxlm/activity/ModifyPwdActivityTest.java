/*
 * Tests the sign-in password screen and the level-2 password screens, which share the fields
 * filled by fill and the same submit button id. Each test submits, then checks the server side. A
 * changed sign-in password lets the new one sign in and refuses the old one. A wrong old password
 * leaves the stored MD5 hash unchanged. A modified or SMS-reset level-2 password finishes with
 * RESULT_OK and stores the new hash under payPwd.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in password and the level-2 (pay) password screens. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest extends StandInTest {
    private static final String PHONE = "13800000001";

    /**
     * Generic over the screen class so all three screens can use it. It types the new password
     * into both new-password fields but leaves submitting to the caller, since the reset test must
     * first request a code.
     */
    private static <T extends Activity> T fill(Class<T> screen, String oldPwd, String newPwd) throws Exception {
        signIn(PHONE);
        T activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.ed_old_pwd)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.ed_new_pwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.ed_new_pwd_confirm)).setText(newPwd);
        return activity;
    }

    @Test
    public void changesTheSignInPassword() throws Exception {
        ModifyPwdActivity activity = fill(ModifyPwdActivity.class, PASSWORD, "654321");
        activity.findViewById(R.id.btn_pwd_form_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
        // The reply to signing in with the new password must carry error 0, and the old password
        // must now be refused with the server's info text.
        assertEquals(0, signIn(PHONE, "654321").getIntValue("error"));
        assertEquals("手机号或密码错误", signIn(PHONE, PASSWORD).getString("info"));
    }

    @Test
    public void wrongOldPasswordShowsTheServerInfo() throws Exception {
        ModifyPwdActivity activity = fill(ModifyPwdActivity.class, "000000", "654321");
        activity.findViewById(R.id.btn_pwd_form_submit).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The stored pwd must still be the MD5 hash of the original password, proving the refused
        // change wrote nothing.
        assertEquals(HashUtil.hash("MD5", PASSWORD), server.user(PHONE).getString("pwd"));
    }

    @Test
    public void changesTheLevel2Password() throws Exception {
        // Gives the account a known payPwd first, so the old-password field has something to
        // match.
        server.user(PHONE).put("payPwd", HashUtil.hash("MD5", "111111"));
        PayPwdModifyActivity activity = fill(PayPwdModifyActivity.class, "111111", "222222");
        activity.findViewById(R.id.btn_pwd_form_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HashUtil.hash("MD5", "222222"), server.user(PHONE).getString("payPwd"));
    }

    @Test
    public void resetsTheLevel2PasswordWithTheSmsCode() throws Exception {
        // The old-password field is left empty because the reset proves identity with the SMS code
        // instead.
        PayPwdResetActivity activity = fill(PayPwdResetActivity.class, "", "333333");
        activity.findViewById(R.id.btn_get_reset_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.ed_reset_code)).setText("x" + server.code(PHONE));
        activity.findViewById(R.id.btn_pwd_form_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.ed_reset_code)).setText(server.code(PHONE));
        activity.findViewById(R.id.btn_pwd_form_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HashUtil.hash("MD5", "333333"), server.user(PHONE).getString("payPwd"));
    }
}
