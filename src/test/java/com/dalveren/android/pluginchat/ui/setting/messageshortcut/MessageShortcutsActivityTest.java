/*
 * Checks that the message-shortcut route opens its screen under Robolectric. The screen must show
 * its title once, and its Back control must finish the activity.
 */
package com.dalveren.android.pluginchat.ui.setting.messageshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageShortcutsActivityTest {

    @Test
    public void messageShortcutRouteOpensTheScreenWhoseBackButtonCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null payload is passed here, unlike the chat-setting route, so the route must start
        // its activity without data.
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_MESSAGE_SHORTCUT_PAGE"), null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);

        MessageShortcutsActivity screen = Robolectric.buildActivity(MessageShortcutsActivity.class, started).setup().get();
        assertNotNull(screen.getComponent());
        View root = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Message Shortcuts", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        // findViewsWithText matches case-insensitive substrings, so the first view whose text
        // contains "Back" is the one clicked. An earlier view holding that word would be picked
        // instead of the button.
        root.findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
