/*
 * Tests the v2 username edit page as reached through the proxy. openThroughTheProxy follows the
 * route, accepts the reminder, takes the for-result intent with request code 1021 that the proxy
 * started, and builds EditUsernameActivity from it. The proxy and that intent are kept in fields
 * so the page's result can be delivered back into the same proxy with receiveResult. The test then
 * checks what the proxy hands back, and how the hint and save button react to names. Those
 * reactions are observed only after the main looper's clock is advanced.
 */
package com.dalveren.pluginaccount.ui.editprofile.username.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.ui.editprofile.username.EditUsernameProxyActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditUsernameActivityTest {

    /**
     * Overwritten on every call to openThroughTheProxy, so after the second call these refer to
     * the second proxy and its edit page.
     */
    private EditUsernameProxyActivity proxy;
    private Intent editPage;

    /** Opens the proxy by its route and continues past its reminder to the edit page. */
    private EditUsernameActivity openThroughTheProxy() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("username", "old.name");
        data.addProperty("hasUsername", true);
        new Navigator().navigate(from, NavigationPath.of("n/EDIT_USERNAME_PAGE"), data);
        proxy = Robolectric.buildActivity(EditUsernameProxyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult consumes this recorded start, so the next call to this
        // helper sees only the new proxy's start.
        ShadowActivity.IntentForResult started = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(1021, started.requestCode);
        editPage = started.intent;
        return Robolectric.buildActivity(EditUsernameActivity.class, editPage).setup().get();
    }

    @Test
    public void aSavedUsernameGoesBackThroughTheProxyAndIsThenTaken() {
        EditUsernameActivity page = openThroughTheProxy();
        EditText input = page.findViewById(R.id.edittext);
        assertEquals("old.name", input.getText().toString());
        input.setText("new.name");
        page.findViewById(R.id.btn_save).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        // receiveResult matches editPage to the request code the proxy used and calls its
        // onActivityResult with the page's own result intent.
        shadowOf(proxy).receiveResult(editPage, Activity.RESULT_OK, result);
        assertTrue(proxy.isFinishing());
        JsonObject handedBack = JsonParser.parseString(shadowOf(proxy).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("new.name", handedBack.get("username").getAsString());

        // A second pass with a new proxy and page checks the hint rather than the save path.
        page = openThroughTheProxy();
        input = page.findViewById(R.id.edittext);
        input.setText("new.name");
        // The hint is read only after one second of main-looper time has passed, so a delayed
        // availability check has had time to post its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView hint = page.findViewById(R.id.hint);
        assertEquals(page.getString(R.string.pluginaccount_username_taken), hint.getText().toString());
        // While the name is reported as taken, the save button stays disabled.
        assertFalse(((Button) page.findViewById(R.id.btn_save)).isEnabled());
        // "12345" brings back the default rule hint instead of the taken message.
        input.setText("12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(page.getString(R.string.pluginaccount_username_default_rule), hint.getText().toString());
    }
}
