/*
 * Opens the maintenance screen with a bare intent and no signed-in user, clicks its TikTok icon
 * and checks that the click starts a view intent for that account's page.
 */
package com.dalveren.app.maintenance.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceModeActivityTest {

    @Test
    public void opensWithoutUserAndSocialIconOpensItsPage() {
        MaintenanceModeActivity activity = Robolectric.buildActivity(MaintenanceModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintenanceModeActivity.class)).setup().get();

        activity.binding.socialTiktok.performClick();

        // Robolectric records started activities instead of launching them, so this is the intent
        // the click sent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.tiktok.com/@examplestore", next.getDataString());
    }
}
