/*
 * Checks that the contact screen shows the hotline number and that a click on it starts a dial
 * intent. No sign-in or server is needed.
 */
package com.dranoto.cwxlm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dranoto.cwxlm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unlike most screen tests, this one uses no server and no sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactWayActivityTest {

    @Test
    public void showsTheHotlineAndDialsIt() {
        ContactWayActivity activity = Robolectric.buildActivity(ContactWayActivity.class).setup().get();
        TextView phone = (TextView) activity.findViewById(R.id.tv_contact_us_phone_num);
        assertEquals("400-123-4567", phone.getText().toString());

        phone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number drops the dashes shown on screen.
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
