/*
 * Tests the input checks on the account login screen and the login that follows. A login id
 * containing a space is refused with the login-id error, "ana@" is refused and the screen stays
 * open, and a full email finishes with RESULT_OK and leaves the user store logged in with that
 * email.
 */
package com.dalveren.app.ui.auth2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountActivityTest {
    @Test
    public void invalidEntryIsRefusedAndValidOneLogsIn() {
        Context context = RuntimeEnvironment.getApplication();
        LoginAccountActivity_ activity = Robolectric.buildActivity(LoginAccountActivity_.class,
                new Intent(context, LoginAccountActivity_.class).putExtra("username", "ana maria")).setup().get();
        EditText loginId = activity.findViewById(R.id.login_id);
        TextView error = activity.findViewById(R.id.login_error);
        assertEquals("ana maria", loginId.getText().toString());
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");

        // With "ana maria" the click writes the login-id error into login_error instead of
        // finishing.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(context.getString(R.string.login_error_login_id), error.getText().toString());
        loginId.setText("ana@");
        activity.findViewById(R.id.login_button).performClick();
        assertFalse(activity.isFinishing());

        loginId.setText("ana@example.com");
        activity.findViewById(R.id.login_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The user store is reached through the application's appComponent, so these assertions
        // read the state the screen left behind.
        ShopeeApplication app = ShopeeApplication.get(context);
        assertTrue(app.appComponent.userStore().isLoggedIn());
        assertEquals("ana@example.com", app.appComponent.userStore().getUserInfo().email);
    }
}
