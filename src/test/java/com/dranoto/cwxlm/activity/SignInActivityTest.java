/*
 * Drives the sign-in screen from the package's launch intent and checks three outcomes. A seeded
 * user reaches the main screen, and the test checks its role, its stored account and its tabs. A
 * wrong password keeps the user on the sign-in screen with no token. A forgotten password is reset
 * across three screens. Screens are chained by taking the intent each one started and building the
 * next activity from it, so every step runs with the extras the step before it put in. The reset
 * tests read the issued code from the server object and check the stored password by signing in
 * directly through the two-argument signIn.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher's sign-in and the three steps of a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends StandInTest {

    /**
     * Asserts that the launch intent resolves to SignInActivity before building it, so the
     * manifest's launcher entry is covered too; setup() drives the activity through create, start
     * and resume.
     */
    private static Activity launch() {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(SignInActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, launcher).setup().get();
    }

    /**
     * Only fills the two fields and clicks; the reply comes back asynchronously, so callers follow
     * with next or waitFor.
     */
    private static void signIn(Activity screen, String tel, String password) {
        ((EditText) screen.findViewById(R.id.ed_signin_phone)).setText(tel);
        ((EditText) screen.findViewById(R.id.ed_signin_password)).setText(password);
        screen.findViewById(R.id.btn_sign_in).performClick();
    }

    /** The next screen the activity opened, made and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Peeking leaves the intent queued, so the get on the next line still returns it; without
        // the wait, a screen started after an asynchronous reply would be missed and the intent
        // would be null.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aSeededUserSignsInToTheMainScreenWithItsRolesTabs() throws Exception {
        Activity screen = launch();
        // The test expects role 4 for this number, five main tabs with 盟友 at index 2, and the
        // number saved as account in the loginInfo preferences.
        signIn(screen, "13800000002", PASSWORD);
        MainActivity main = next(screen, MainActivity.class);
        // The sign-in screen must finish once the main screen is started, so going back cannot
        // return to it.
        assertTrue(screen.isFinishing());
        assertEquals(4, ((MyApplication) main.getApplication()).getUserRole());
        assertEquals("13800000002", main.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("account", null));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("盟友", tabs.getTabAt(2).getText());
    }

    @Test
    public void aWrongPasswordShowsTheRefusalAndStays() throws Exception {
        Activity screen = launch();
        signIn(screen, "13800000002", "654321");
        // The toast is the only sign of the refusal; waiting for it makes sure the reply has been
        // handled before the test checks that nothing started and no token was set.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(((MyApplication) screen.getApplication()).getToken());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        Activity screen = launch();
        screen.findViewById(R.id.tv_signin_forget_pwd).performClick();
        PwdResetStep1Activity step1 = next(screen, PwdResetStep1Activity.class);
        ((EditText) step1.findViewById(R.id.ed_resetPwd_step1_phone)).setText("13800000003");
        ((RadioButton) step1.findViewById(R.id.rb_user_type_5)).setChecked(true);
        step1.findViewById(R.id.btn_resetPwd_step1_next).performClick();
        PwdResetStep2Activity step2 = next(step1, PwdResetStep2Activity.class);

        EditText code = (EditText) step2.findViewById(R.id.ed_resetPwd_step2_input);
        // The leading "x" makes the entry differ from the code issued to that phone, so step 2
        // must put an error on the field and start nothing; the correct code is then typed into
        // the same field.
        code.setText("x" + server.code("13800000003"));
        step2.findViewById(R.id.btn_resetPwd_step2_next).performClick();
        assertEquals("请输入正确验证码", code.getError().toString());
        assertNull(shadowOf(step2).getNextStartedActivity());
        code.setText(server.code("13800000003"));
        step2.findViewById(R.id.btn_resetPwd_step2_next).performClick();

        PwdResetStep3Activity step3 = next(step2, PwdResetStep3Activity.class);
        ((EditText) step3.findViewById(R.id.ed_resetPwd_step3_input)).setText("654321");
        ((EditText) step3.findViewById(R.id.ed_resetPwd_step3_input_confirm)).setText("654321");
        step3.findViewById(R.id.btn_resetPwd_step3_next).performClick();
        SignInActivity again = next(step3, SignInActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The old PASSWORD now gives error 1, which proves the reset was stored; the new password,
        // entered through the screen, must then reach the main screen.
        assertEquals(1, signIn("13800000003", PASSWORD).getIntValue("error"));
        signIn(again, "13800000003", "654321");
        next(again, MainActivity.class);
    }

    @Test
    public void aResetForAnotherUserTypeIsRefused() throws Exception {
        // Built directly and with no radio button checked, so the test can check the default user
        // type that step 1 passes on.
        PwdResetStep1Activity step1 = Robolectric.buildActivity(PwdResetStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.ed_resetPwd_step1_phone)).setText("13800000003");
        step1.findViewById(R.id.btn_resetPwd_step1_next).performClick();
        Intent intent = next(step1, PwdResetStep2Activity.class).getIntent();
        assertEquals(1, intent.getIntExtra("userTypeId", 0));
        // Skips step 2 by building step 3 from the same intent, which carries userTypeId 1 for a
        // phone seeded under another type; the refusal must leave the old password working, so
        // error stays 0.
        PwdResetStep3Activity step3 = Robolectric.buildActivity(PwdResetStep3Activity.class, intent).setup().get();
        ((EditText) step3.findViewById(R.id.ed_resetPwd_step3_input)).setText("654321");
        ((EditText) step3.findViewById(R.id.ed_resetPwd_step3_input_confirm)).setText("654321");
        step3.findViewById(R.id.btn_resetPwd_step3_next).performClick();
        waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(step3).getNextStartedActivity());
        assertEquals(0, signIn("13800000003", PASSWORD).getIntValue("error"));
    }
}
