/*
 * Drives the mail-setting page through its route. A valid new address finishes the page and echoes
 * its purpose in the result. A taken or malformed address keeps the page open with an error, and a
 * destroyed page ignores the update event.
 */
package com.dalveren.pluginaccount.ui.changepassword.mailsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.PluginAccountApp;
import com.dalveren.pluginaccount.network.http.RequestManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailSettingActivityTest {

    /**
     * Each call opens a fresh page with purpose 5, types the address, taps the action button and
     * then advances the main looper one second, so queued work has run before the caller asserts.
     */
    private static MailSettingActivity submit(String email) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("purpose", 5);
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_MAIL_SETTING_PAGE"), data);
        MailSettingActivity screen =
                Robolectric.buildActivity(MailSettingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.new_setting_value)).setText(email);
        screen.findViewById(R.id.action_btn).performClick();
        // The snackbar manager is shared: a snackbar still current elsewhere is dismissed first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void aNewEmailIsSavedAndThePageHandsBackItsPurpose() {
        MailSettingActivity screen = submit("ana@example.com");
        assertTrue(screen.isFinishing());
        // The result is a JSON string in the "data" extra, holding the page route and the purpose
        // that was passed in.
        JsonObject result = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("n/PLUGIN_MAIL_SETTING_PAGE", result.get("page").getAsString());
        assertEquals(5, result.get("purpose").getAsInt());
    }

    @Test
    public void anEmailInUseShowsTheServersMessageAndNoAddressIsRefusedOnThePage() {
        // The first submit saves the address, so a second submit of the same address is refused
        // and the page shows a message that it is in use.
        submit("bia@example.com");
        MailSettingActivity screen = submit("bia@example.com");
        assertFalse(screen.isFinishing());
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "This email is already in use", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // An address with no domain part is caught on the page itself: the field error is set and
        // the page stays open.
        screen = submit("bia");
        assertFalse(screen.isFinishing());
        assertEquals("Enter a valid email address",
                String.valueOf(((EditText) screen.findViewById(R.id.new_setting_value)).getError()));
    }

    @Test
    public void aClosedPageNoLongerTakesAnEmailAnswer() {
        // The page is set up and destroyed before EMAIL_UPDATED is posted with a null payload; no
        // result intent means the destroyed page no longer reacts to that event.
        MailSettingActivity screen = Robolectric.buildActivity(MailSettingActivity.class).setup().destroy().get();
        PluginAccountApp.INSTANCE.getMainApp().eventBus().post(RequestManager.EMAIL_UPDATED, null);
        assertNull(shadowOf(screen).getResultIntent());
    }
}
