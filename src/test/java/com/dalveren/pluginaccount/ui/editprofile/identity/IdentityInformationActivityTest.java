/*
 * Opens the identity-information page through its route. It checks the CPF field's validation,
 * formatting and error text, the birthday picker, when continue is enabled, and the identity
 * handed back. A second test first seeds identities through the account API. It then checks that
 * the stored identity shows formatted with a masked name, and that the other seeded CPF is
 * refused.
 */
package com.dalveren.pluginaccount.ui.editprofile.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.PluginAccountApp;
import com.dalveren.pluginaccount.network.http.ApiService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IdentityInformationActivityTest {

    /**
     * Opens with empty route data and drains the main looper, so anything loaded on start is
     * shown.
     */
    private static IdentityInformationActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_IDENTITY_INFORMATION_PAGE"), new JsonObject());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        IdentityInformationActivity screen = Robolectric.buildActivity(IdentityInformationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void type(IdentityInformationActivity screen, String text) {
        EditText input = screen.getBinding().getCpfItem().findViewById(R.id.et_action);
        input.setText(text);
        // Advances the main looper 400 ms, so checks posted with delays up to that run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void routeOpensThePageWhichTakesAValidCpfAndBirthdayAndHandsTheIdentityBack() {
        IdentityInformationActivity screen = open();
        View continueButton = screen.getBinding().getBtnContinue();
        View error = screen.getBinding().getCpfErrorTextview();
        assertFalse(continueButton.isEnabled());

        // 52998224726 and 52998224725 differ only in the last digit, a CPF check digit, so only
        // the second passes the check.
        type(screen, "52998224726");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Invalid CPF", screen.getBinding().getCpfErrorTextview().getText().toString());

        type(screen, "52998224725");
        // A valid CPF is shown grouped as three, three, three and two digits.
        assertEquals("529.982.247-25", screen.getBinding().getCpfItem().getAction());
        assertEquals(View.GONE, error.getVisibility());
        // A valid CPF alone does not enable continue; a birthday is also needed.
        assertFalse(continueButton.isEnabled());

        screen.getBinding().getBirthdayItem().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May and the row shows 17-05-1990 as day, month
        // and year.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17-05-1990", screen.getBinding().getBirthdayItem().getAction());
        assertTrue(continueButton.isEnabled());

        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The identity comes back as JSON in the PUSH_DATA_KEY extra, with the CPF as bare digits.
        JsonObject back = JsonParser.parseString(result.getStringExtra("PUSH_DATA_KEY")).getAsJsonObject();
        assertEquals("n/PLUGIN_IDENTITY_INFORMATION_PAGE", back.get("page").getAsString());
        assertEquals("52998224725", back.get("identityNumber").getAsString());
    }

    @Test
    public void identityOnFileShowsFormattedAndMaskedAndAnotherAccountsCpfIsRefused() {
        ApiService api = PluginAccountApp.INSTANCE.getAppComponent().accountApi();
        // Both seeding calls return null, and the later one, 12345678909 with a name, is what the
        // page then shows as on file.
        assertNull(api.updateIdentity("111.444.777-35", "", "01-01-1980"));
        assertNull(api.updateIdentity("12345678909", "Joao Silva", "02-02-1990"));

        IdentityInformationActivity screen = open();
        assertEquals("123.456.789-09", screen.getBinding().getCpfItem().getAction());
        // The stored name is masked so that its first and last letters and the space stay, and
        // each other letter becomes an asterisk.
        assertEquals("J*** ****a", screen.getBinding().getNameItem().getAction());
        assertTrue(screen.getBinding().getBtnContinue().isEnabled());

        screen.getBinding().getCpfItem().setActionAreaVisibility(true);
        type(screen, "11144477735");
        assertEquals(View.VISIBLE, screen.getBinding().getCpfErrorTextview().getVisibility());
        // The earlier seeded CPF 111.444.777-35 is refused as already registered, and continue
        // turns off.
        assertTrue(screen.getBinding().getCpfErrorTextview().getText().toString().startsWith("This CPF is already registered"));
        assertFalse(screen.getBinding().getBtnContinue().isEnabled());
    }
}
