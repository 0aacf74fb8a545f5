/*
 * Tests the relogin screen, which shows the last login id kept in loginPrefs and logs that account
 * in again by password. An empty password shows the password error and keeps the screen open. With
 * a password the screen finishes, and the stored id, a phone number here, becomes the user's
 * phone. Passing initReloginMethod 0 sends the user to the full login screen instead.
 */
package com.dalveren.app.ui.auth2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class ReloginActivityTest {
    @Test
    public void lastAccountLogsInAgainByPasswordAndUnsupportedMethodGoesToFullLogin() {
        Context context = RuntimeEnvironment.getApplication();
        ShopeeApplication app = ShopeeApplication.get(context);
        // Set before the build, so the account line already shows it after setup.
        app.appComponent.loginPrefs().setLastLoginId("5511987654321");
        ReloginActivity_ activity = Robolectric.buildActivity(ReloginActivity_.class,
                new Intent(context, ReloginActivity_.class)).setup().get();
        assertEquals("5511987654321", ((TextView) activity.findViewById(R.id.relogin_account)).getText().toString());

        activity.findViewById(R.id.relogin_button).performClick();
        assertEquals(context.getString(R.string.login_error_password),
                ((TextView) activity.findViewById(R.id.relogin_error)).getText().toString());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.relogin_password)).setText("secret");
        activity.findViewById(R.id.relogin_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("5511987654321", app.appComponent.userStore().getUserInfo().phone);

        // With initReloginMethod 0 the screen starts the full login during setup on its own, with
        // no click needed.
        ReloginActivity_ unsupported = Robolectric.buildActivity(ReloginActivity_.class,
                new Intent(context, ReloginActivity_.class).putExtra("initReloginMethod", 0)).setup().get();
        assertEquals(LoginAccountActivity_.class.getName(),
                shadowOf(unsupported).getNextStartedActivity().getComponent().getClassName());
    }
}
