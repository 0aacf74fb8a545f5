/*
 * Tests the proxy reached by the route "n/EDIT_USERNAME_PAGE", which shows a reminder dialog on
 * start. Cancelling the reminder finishes the proxy. Results reaching onActivityResult with
 * request code 1021 are passed on only when their PUSH_DATA_KEY names the plugin edit page. open
 * builds the proxy from the intent Navigator recorded, with username and hasUsername in the
 * payload.
 */
package com.dalveren.pluginaccount.ui.editprofile.username;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditUsernameProxyActivityTest {

    private static EditUsernameProxyActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("username", "old.name");
        data.addProperty("hasUsername", true);
        new Navigator().navigate(from, NavigationPath.of("n/EDIT_USERNAME_PAGE"), data);
        Intent started = shadowOf(from).getNextStartedActivity();
        // A null here means the route did not start anything, which would otherwise surface later
        // as a confusing failure in buildActivity.
        assertNotNull(started);
        return Robolectric.buildActivity(EditUsernameProxyActivity.class, started).setup().get();
    }

    @Test
    public void theReminderIsShownAndCancelClosesTheProxy() {
        EditUsernameProxyActivity proxy = open();
        // The reminder is expected to be showing as soon as setup() returns, with the proxy still
        // alive behind it.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertFalse(proxy.isFinishing());
        reminder.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Finishing is checked only after the main looper has run what the negative click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void aChangedUsernameFromTheEditPageIsHandedBackAsTheProxysOwn() {
        EditUsernameProxyActivity proxy = open();
        // The data says USERNAME_CHANGED, but PUSH_DATA_KEY names another page. The proxy finishes
        // with RESULT_CANCELED and hands back nothing.
        Intent ignored = new Intent().putExtra("PUSH_DATA_KEY", "{\"page\":\"n/OTHER_PAGE\"}")
                .putExtra("data", "{\"action\":\"USERNAME_CHANGED\",\"username\":\"x\"}");
        proxy.onActivityResult(1021, Activity.RESULT_OK, ignored);
        assertTrue(proxy.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(proxy).getResultCode());

        // A fresh proxy is needed because the first one is already finishing.
        proxy = open();
        Intent changed = new Intent().putExtra("PUSH_DATA_KEY", "{\"page\":\"n/PLUGIN_EDIT_USERNAME_PAGE\"}")
                .putExtra("data", "{\"action\":\"USERNAME_CHANGED\",\"username\":\"new.name\"}");
        proxy.onActivityResult(1021, Activity.RESULT_OK, changed);
        assertTrue(proxy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(proxy).getResultCode());
        JsonObject result = JsonParser.parseString(shadowOf(proxy).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("new.name", result.get("username").getAsString());
        // The username is passed through, but "page" is replaced by the proxy's own route rather
        // than the edit page's.
        assertEquals("n/EDIT_USERNAME_PAGE", result.get("page").getAsString());
    }
}
