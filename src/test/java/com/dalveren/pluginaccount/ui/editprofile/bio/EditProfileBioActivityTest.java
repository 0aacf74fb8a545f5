/*
 * Opens the bio page through its route with a starting bio. It checks that saving hands back the
 * trimmed text and that a blank bio is refused. It also checks that typing is cut at maxLimit, and
 * that backing out with the bio unchanged reports a cancel.
 */
package com.dalveren.pluginaccount.ui.editprofile.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditProfileBioActivityTest {

    /**
     * The navigator must start an intent for the route, and the page is built from that intent so
     * it reads the bio, limit and stringRes passed in.
     */
    private EditProfileBioActivity open(JsonObject data) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_EDIT_BIO_PAGE"), data);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(EditProfileBioActivity.class, started).setup().get();
    }

    /**
     * Exactly one view may contain "Save", so the click cannot land on some other matching view.
     */
    private void save(EditProfileBioActivity screen) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void bioRouteOpensTheScreenWhichHandsBackTheTrimmedBioAndRefusesABlankOne() {
        JsonObject data = new JsonObject();
        data.addProperty("bio", "Hello");
        data.addProperty("stringRes", R.string.pluginaccount_edit_profile_discard);
        EditProfileBioActivity screen = open(data);
        assertEquals("Hello", screen.getBinding().getEdittext().getText().toString());

        // Spaces alone count as blank, so saving leaves the page open.
        screen.getBinding().getEdittext().setText("   ");
        save(screen);
        assertFalse(screen.isFinishing());

        // Leading and trailing spaces are trimmed: "  New bio " comes back as "New bio", with type
        // MESSAGE_CHANGED and source EDIT_BIO.
        screen.getBinding().getEdittext().setText("  New bio ");
        save(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject result = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("MESSAGE_CHANGED", result.get("type").getAsString());
        assertEquals("New bio", result.get("data").getAsString());
        assertEquals("EDIT_BIO", result.get("source").getAsString());
    }

    @Test
    public void typedTextIsCutAtTheLimitAndAnUnchangedBioLeavesAsCancelled() {
        JsonObject data = new JsonObject();
        data.addProperty("bio", "abc");
        data.addProperty("maxLimit", 5);
        data.addProperty("stringRes", R.string.pluginaccount_edit_profile_discard);
        EditProfileBioActivity screen = open(data);
        // With maxLimit 5, appending "defgh" to "abc" keeps only the first five characters,
        // "abcde".
        screen.getBinding().getEdittext().getText().append("defgh");
        assertEquals("abcde", screen.getBinding().getEdittext().getText().toString());

        // Setting the text back to the original bio before pressing back makes the page finish
        // with a USER_CANCELLED result.
        screen.getBinding().getEdittext().setText("abc");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        JsonObject result = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("USER_CANCELLED", result.get("type").getAsString());
    }
}
