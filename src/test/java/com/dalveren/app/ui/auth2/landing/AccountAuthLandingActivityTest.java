/*
 * Follows the login path from the home screen. The intent started by HomeNavigator.goToLogin
 * resolves to the landing screen, the landing's login button opens the account login, and a
 * RESULT_OK from that login makes the landing finish and return the nonce it was opened with.
 */
package com.dalveren.app.ui.auth2.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.app.ui.auth2.login.LoginAccountActivity_;
import com.dalveren.app.ui.home.HomeNavigator;
import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthLandingActivityTest {
    @Test
    public void homeLoginActionOpensLandingWhichHandsBackTheNonceAfterLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeNavigator(host).goToLogin();
        Intent loginIntent = shadowOf(host).getNextStartedActivity();
        // The intent is resolved through the package manager rather than read from its component,
        // so it matches even when no explicit class is set.
        assertEquals(AccountAuthLandingActivity_.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(loginIntent, 0).activityInfo.name);

        AccountAuthLandingActivity_ landing = Robolectric.buildActivity(AccountAuthLandingActivity_.class,
                new Intent(loginIntent).setClass(host, AccountAuthLandingActivity_.class).putExtra("nonce", "n1")).setup().get();
        landing.findViewById(R.id.landing_login).performClick();
        Intent login = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginAccountActivity_.class.getName(), login.getComponent().getClassName());

        // receiveResult delivers RESULT_OK for the login intent just popped, as if that login had
        // succeeded.
        shadowOf(landing).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(landing.isFinishing());
        assertEquals("n1", shadowOf(landing).getResultIntent().getStringExtra("nonce"));
    }
}
