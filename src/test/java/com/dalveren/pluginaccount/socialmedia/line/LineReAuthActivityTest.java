/*
 * Robolectric tests of LineReAuthActivity as opened by the n/PLUGIN_LINE_REAUTH_PAGE route.
 * allow() registers the HostLineAccounts fake, opens the screen, presses the positive button of
 * its dialog and drains the main looper. After that, the screen is expected to have started the
 * login intent for a result. A result carrying a LoginResult with a token is expected to finish
 * the screen with no toast, and a cancelled result is expected to show an error toast and finish.
 */
package com.dalveren.pluginaccount.socialmedia.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.user.externalaccount.line.LineAccountApi;
import com.dalveren.user.externalaccount.line.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineReAuthActivityTest {

    private static LineReAuthActivity allow() {
        // A new fake for each supplier call, since these tests never read its counter.
        ServiceRouter.register(LineAccountApi.class, () -> new LineAuthProxyActivityTest.HostLineAccounts());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_LINE_REAUTH_PAGE"), null);
        LineReAuthActivity screen = Robolectric.buildActivity(LineReAuthActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click only runs once the paused main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void allowingOpensLinesLoginAndItsTokenIsExchanged() {
        LineReAuthActivity screen = allow();
        // Read as a for-result start, since the login result has to come back to this screen.
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("line.LOGIN", login.getAction());
        // The token travels as a LoginResult extra under the key data.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("data", new LoginResult("token")));
        // Idling lets the token exchange finish, and the absent toast shows that no error path
        // ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aLoginWithNoTokenShowsTheErrorAndCloses() {
        LineReAuthActivity screen = allow();
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancel with no data intent stands for a login that produced no token.
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The toast's text is read from the TextView set as its view.
        assertEquals("LINE could not be opened. Please try again later.",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
