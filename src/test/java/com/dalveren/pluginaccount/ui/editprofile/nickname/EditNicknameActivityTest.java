/*
 * Drives the nickname edit screen under Robolectric. Each test routes from a bare Activity through
 * Navigator with a "nickname" payload and starts the recorded intent as EditNicknameActivity. It
 * then edits the text field and reads the JSON that the screen puts in the "data" extra of its
 * result intent. The shared helpers open, save and result keep that setup the same across all
 * three tests. Together the tests cover trimming on save, a length cap taken from shared
 * preferences, and a confirm dialog when leaving with changes.
 */
package com.dalveren.pluginaccount.ui.editprofile.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {

    /**
     * Navigator only records a start on the shadow of the source activity. getNextStartedActivity
     * hands that intent to buildActivity, so the screen gets exactly the extras the route
     * produced.
     */
    private static EditNicknameActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("nickname", "Ana");
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_EDIT_PROFILE_NICKNAME_PAGE"), data);
        return Robolectric.buildActivity(EditNicknameActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static View save(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains "Save", ignoring case. The size check of 1
        // therefore also fails if any other view's text contains that word.
        screen.getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static JsonObject result(Activity screen) {
        // Only meaningful after the screen has set a result; the payload is a JSON string under
        // the "data" extra, parsed here as an object.
        return JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
    }

    @Test
    public void aChangedNicknameIsSavedAndHandedBack() {
        EditNicknameActivity screen = open();
        EditText input = screen.findViewById(R.id.edittext);
        assertEquals("Ana", input.getText().toString());
        assertEquals("Up to 100 characters", ((TextView) screen.findViewById(R.id.hint)).getText().toString());
        // Save starts disabled while the field still holds the nickname passed in.
        assertFalse(save(screen).isEnabled());

        // The leading and trailing spaces here are expected to be trimmed: "  Ana Maria " comes
        // back as "Ana Maria".
        input.setText("  Ana Maria ");
        assertTrue(save(screen).isEnabled());
        save(screen).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("NICKNAME_CHANGED", result(screen).get("action").getAsString());
        assertEquals("Ana Maria", result(screen).get("nickname").getAsString());
    }

    @Test
    public void theNameIsCutAtTheLengthTheSettingGives() {
        // commit writes synchronously before open(), so the screen created afterwards sees a limit
        // of 5 instead of the 100 shown in the first test.
        RuntimeEnvironment.getApplication().getSharedPreferences("pluginaccount_setting_config", Context.MODE_PRIVATE)
                .edit().putInt("profileNickNameMaxLength", 5).commit();
        EditNicknameActivity screen = open();
        EditText input = screen.findViewById(R.id.edittext);
        input.setText("Ana Maria");
        // "Ana Maria" has 9 characters; only the first 5, "Ana M", are kept.
        assertEquals("Ana M", input.getText().toString());
        assertEquals("Up to 5 characters", ((TextView) screen.findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void leavingAChangedNicknameAsksFirstAndHandsBackACancel() {
        EditNicknameActivity screen = open();
        ((EditText) screen.findViewById(R.id.edittext)).setText("Bia");
        // With a changed name, back does not finish at once; it shows a dialog whose positive
        // button leads to the cancel result.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish is checked only after the main looper runs whatever the dialog click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("USER_CANCELLED", result(screen).get("action").getAsString());
    }
}
