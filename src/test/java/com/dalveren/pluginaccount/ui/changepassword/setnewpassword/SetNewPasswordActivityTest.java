/*
 * Opens the set-new-password page with an old password and a purpose. It checks the success
 * dialog, the result handed back and the user's password flag. It also checks the refusals for a
 * mismatch or a reused old password, and the password format rule.
 */
package com.dalveren.pluginaccount.ui.changepassword.setnewpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.ui.changepassword.PasswordFormatValidator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetNewPasswordActivityTest {

    /**
     * The route data carries the old password, which the reuse check below relies on, and purpose
     * 2, which comes back in the result.
     */
    private static SetNewPasswordActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("oldPassword", "Old12345");
        data.addProperty("purpose", 2);
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_SET_NEW_PASSWORD_PAGE"), data);
        return Robolectric.buildActivity(SetNewPasswordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills both fields, taps reset and drains the main looper, so the reply and any dialog or
     * toast exist before the caller asserts.
     */
    private static void submit(SetNewPasswordActivity screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.new_password_confirm)).setText(confirm);
        screen.findViewById(R.id.reset_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewPasswordIsChangedAndTheFlowHandedBackItsPurpose() {
        SetNewPasswordActivity screen = open();
        submit(screen, "New12345", "New12345");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page is checked as finishing only after the dialog's positive button is tapped.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        JsonObject result = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("n/PLUGIN_SET_NEW_PASSWORD_PAGE", result.get("page").getAsString());
        assertEquals(2, result.get("purpose").getAsInt());
        // After the change, the stored user reports that it has a password.
        assertTrue(ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().getUserInfo().hasPassword());
    }

    @Test
    public void aMismatchOrTheOldPasswordIsRefused() {
        SetNewPasswordActivity screen = open();
        // Passwords that differ in the last digit set the not-match error on the confirm field,
        // and no dialog is shown.
        submit(screen, "New12345", "New12346");
        assertEquals(screen.getString(R.string.pluginaccount_password_not_match),
                ((EditText) screen.findViewById(R.id.new_password_confirm)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Reusing the old password is refused with a toast, and the page stays open.
        submit(screen, "Old12345", "Old12345");
        assertEquals("The new password must differ from the old one", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void passwordRule() {
        // The rule accepts eight to sixteen characters with an upper-case letter, a lower-case
        // letter and a digit, and symbols such as !@#$%^&* are allowed. Each rejected case breaks
        // one requirement: seven characters, seventeen characters, no upper case, no lower case,
        // no digit, or a space.
        PasswordFormatValidator rule = new PasswordFormatValidator("");
        assertTrue(rule.a("Abcdef12"));
        assertTrue(rule.a("Abcdef12!@#$%^&*"));
        assertFalse(rule.a("Abcde12"));
        assertFalse(rule.a("Abcdef12!@#$%^&*x"));
        assertFalse(rule.a("abcdef12"));
        assertFalse(rule.a("ABCDEF12"));
        assertFalse(rule.a("Abcdefgh"));
        assertFalse(rule.a("Abcd ef12"));
    }
}
