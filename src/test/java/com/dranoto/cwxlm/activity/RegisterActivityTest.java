/*
 * Tests registration against the test server. requestCode types the phone number and asks for an
 * SMS code, expecting the sent toast and a disabled code button. submit fills the referral code,
 * the code and matching passwords, ticks the terms box and registers. With the server's code, the
 * screen finishes and the new account stores the referrer and the MD5 password and can sign in. A
 * wrong code or an empty phone creates nothing, and the terms link opens the terms text.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends StandInTest {
    /**
     * The tests rely on server.user(PHONE) being null until a registration succeeds.
     */
    private static final String PHONE = "13900000009";

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void requestCode(final RegisterActivity activity) throws Exception {
        type(activity, R.id.ed_phone_num, PHONE);
        activity.findViewById(R.id.btn_get_verification_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After a send, the code button must be disabled, blocking a second request.
        assertFalse(activity.findViewById(R.id.btn_get_verification_code).isEnabled());
    }

    private void submit(RegisterActivity activity, String code) {
        type(activity, R.id.ed_referral_code, "TJ10002");
        type(activity, R.id.ed_verification_code, code);
        type(activity, R.id.ed_pwd, "pass01");
        type(activity, R.id.ed_pwd_confirm, "pass01");
        // Clicking toggles the terms box, so submit must run once per screen; a second call would
        // untick it.
        activity.findViewById(R.id.cb_terms_of_service).performClick();
        activity.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registersWithTheSentCodeAndThenSignsIn() throws Exception {
        final RegisterActivity activity = open();
        requestCode(activity);
        submit(activity, server.code(PHONE));
        waitFor(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("TJ10002", server.user(PHONE).getString("referrer"));
        assertEquals(HashUtil.hash("MD5", "pass01"), server.user(PHONE).getString("pwd"));
        assertEquals(0, signIn(PHONE, "pass01").getIntValue("error"));
    }

    @Test
    public void emptyPhoneShowsTheFieldErrorAndSendsNothing() {
        RegisterActivity activity = open();
        activity.findViewById(R.id.btn_get_verification_code).performClick();
        // Idling the main looper runs any work the click posted, so an empty call list means
        // nothing was sent, not just nothing yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(((EditText) activity.findViewById(R.id.ed_phone_num)).getError());
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        RegisterActivity activity = open();
        requestCode(activity);
        // Picks a code that differs from the one sent: 000000, unless that happens to be the real
        // code, then 111111.
        String wrong = server.code(PHONE).equals("000000") ? "111111" : "000000";
        submit(activity, wrong);
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // No account may exist for the number after a refused registration.
        assertEquals(null, server.user(PHONE));
    }

    @Test
    public void termsLinkShowsTheServiceTerms() {
        RegisterActivity activity = open();
        activity.findViewById(R.id.tv_terms_of_service).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), started.getComponent().getClassName());

        // The captured intent is used to build the terms screen exactly as it was launched.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, started).setup().get();
        String text = ((TextView) terms.findViewById(R.id.tv_terms)).getText().toString();
        assertEquals(terms.getString(R.string.terms_of_service), text);
    }
}
