/*
 * Tests the screen that links a third-party sign-in to an existing account. open passes the
 * account's email, its masked phone, the third-party token in mToken, and whether the account has
 * a password. With a password, a click with an empty field is ignored, and one with a password
 * finishes and logs in as the email's account. Without a password, the password field is hidden
 * and the button opens the reset proxy for that email.
 */
package com.dalveren.app.ui.auth2.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.password.reset.ResetPasswordProxyActivity_;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindThirdPartyAccountActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private BindThirdPartyAccountActivity_ open(boolean hasPassword) {
        return Robolectric.buildActivity(BindThirdPartyAccountActivity_.class,
                new Intent(context, BindThirdPartyAccountActivity_.class).putExtra("email", "ana@example.com")
                        .putExtra("maskedPhone", "*****4321").putExtra("mToken", "g-token")
                        .putExtra("hasPassword", hasPassword)).setup().get();
    }

    @Test
    public void passwordLogsInToTheAccountThatTheThirdPartyAccountIsBoundTo() {
        BindThirdPartyAccountActivity_ activity = open(true);
        // The masked phone is shown exactly as given, with no further masking.
        assertEquals("*****4321", ((TextView) activity.findViewById(R.id.bind_account_phone)).getText().toString());
        activity.findViewById(R.id.bind_account_button).performClick();
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.bind_account_password)).setText("secret");
        activity.findViewById(R.id.bind_account_button).performClick();
        assertTrue(activity.isFinishing());
        // The logged-in user's email is the account's own, which shows the login went to the bound
        // account.
        assertEquals("ana@example.com", ShopeeApplication.get(context).appComponent.userStore().getUserInfo().email);
    }

    @Test
    public void accountWithoutPasswordOpensThePasswordReset() {
        BindThirdPartyAccountActivity_ activity = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.bind_account_password).getVisibility());
        activity.findViewById(R.id.bind_account_button).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordProxyActivity_.class.getName(), reset.getComponent().getClassName());
        // The reset intent carries the email so the proxy opens for that account.
        assertEquals("ana@example.com", reset.getStringExtra("email"));
    }
}
