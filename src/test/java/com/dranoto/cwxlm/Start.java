package com.dranoto.cwxlm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, Robolectric being its host here (not a test; surefire runs it only when named):
 * starts the API stand-in from stubs/, points the app at it, launches the manifest's launcher
 * activity and prints the texts its screen shows. Given tel and pwd, it signs in first and prints
 * the screen that follows, or the refusal's toast, or the field error of an empty phone or password.
 * <pre>mvn -B -q test -Dtest=Start [-Dtel=13800000001 -Dpwd=123456]</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends StandInTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.url());
        Application application = RuntimeEnvironment.getApplication();
        Activity screen = launch(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        if (System.getProperty("tel") != null) {
            EditText phone = screen.findViewById(R.id.ed_signin_phone), password = screen.findViewById(R.id.ed_signin_password);
            phone.setText(System.getProperty("tel"));
            password.setText(System.getProperty("pwd", ""));
            screen.findViewById(R.id.btn_sign_in).performClick();
            Activity signIn = screen;
            // an empty field is marked on the click, and nothing is sent
            CharSequence error = phone.getError() != null ? phone.getError() : password.getError();
            if (error != null) {
                System.out.println("error: " + error);
            } else {
                waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    screen = launch(shadowOf(signIn).getNextStartedActivity());
                }
            }
        }
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // two seconds for the screen's answers to arrive
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + type.getSimpleName());
        return activity;
    }

    /** The texts on screen, each once, in layout order; an empty field shows its hint. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (text.getTransformationMethod() instanceof PasswordTransformationMethod && text.getText().length() > 0) {
                shown = text.getTransformationMethod().getTransformation(text.getText(), text);
            }
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
