/*
 * Opens the social accounts page by its route and taps the action button on the LINE row. That tap
 * must start an activity for result with request code 30. Feeding back RESULT_CANCELED with no
 * data intent must then show the toast "Could not connect to LINE".
 */
package com.dalveren.pluginaccount.ui.socialaccounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountsActivityTest {

    @Test
    public void linkingLineOpensItsConnectionAndACancelShowsTheFailure() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_SOCIAL_ACCOUNTS_PAGE"), null);
        Intent open = shadowOf(from).getNextStartedActivity();
        SocialAccountsActivity screen = Robolectric.buildActivity(SocialAccountsActivity.class, open).setup().get();

        SocialAccountsItemLayoutView line = screen.findViewById(R.id.lineItemView);
        // The row title shows the unlinked text, so the button press below is the link action.
        assertEquals("Link LINE account", ((TextView) line.findViewById(R.id.tvTitle)).getText().toString());
        line.findViewById(R.id.btnAction).performClick();

        ShadowActivity.IntentForResult connect = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(30, connect.requestCode);
        // The data intent is null, so the page has to handle a result with no extras.
        shadowOf(screen).receiveResult(connect.intent, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The null check turns a missing toast into an assertion failure rather than a
        // NullPointerException; the toast's view is read as a TextView.
        assertEquals("Could not connect to LINE", ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
