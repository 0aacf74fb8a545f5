/*
 * Tests the password reset proxy. A phone with shouldMask true is shown with all but its last four
 * digits replaced by asterisks, and the button reports the send to that masked number and sets
 * RESULT_OK. An invalid email leaves the button disabled.
 */
package com.dalveren.app.ui.auth2.password.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordProxyActivityTest {
    private static ResetPasswordProxyActivity_ open(Intent intent) {
        return Robolectric.buildActivity(ResetPasswordProxyActivity_.class, intent).setup().get();
    }

    @Test
    public void resetIsSentToTheMaskedPhoneAndRefusedForAnInvalidId() {
        Context context = RuntimeEnvironment.getApplication();
        ResetPasswordProxyActivity_ activity = open(new Intent(context, ResetPasswordProxyActivity_.class)
                .putExtra("phone", "5511987654321").putExtra("shouldMask", true));
        // The 13-digit 5511987654321 keeps its last four digits, so nine asterisks precede 4321.
        assertEquals("*********4321", ((TextView) activity.findViewById(R.id.reset_password_account)).getText().toString());
        activity.findViewById(R.id.reset_password_button).performClick();
        // The message reuses the masked text rather than the raw number.
        assertEquals("Password reset sent to *********4321",
                ((TextView) activity.findViewById(R.id.reset_password_message)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ResetPasswordProxyActivity_ invalid = open(new Intent(context, ResetPasswordProxyActivity_.class)
                .putExtra("email", "ana@"));
        // "ana@" is rejected as an email, so the button is disabled before any click.
        assertFalse(invalid.findViewById(R.id.reset_password_button).isEnabled());
    }
}
