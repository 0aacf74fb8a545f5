/*
 * Opens the check-password page through its route and checks the field hint, the password rule on
 * the input, and that the forgot-password button follows a stored setting.
 */
package com.dalveren.pluginaccount.ui.changepassword.checkpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckPasswordActivityTest {

    /**
     * Navigates from a throwaway activity, then builds the page from the intent the navigator
     * started, so the page sees the same extras the route puts on.
     */
    private static CheckPasswordActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_CHECK_PASSWORD_PAGE"), null);
        return Robolectric.buildActivity(CheckPasswordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void asksTheCurrentPasswordInTheRuleAndOffersAResetOnlyWhenSet() {
        CheckPasswordActivity screen = open();
        MaterialEditText input = screen.findViewById(R.id.new_setting_value);
        assertEquals("Current password", input.getHint().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.forgot_pass_btn).getVisibility());
        input.setText("short");
        // "short" fails the password rule, and the field shows the app's format error string.
        assertFalse(input.validate());
        assertEquals(screen.getString(R.string.pluginaccount_error_password_format), input.getError().toString());
        input.setText("Abcdef12");
        assertTrue(input.validate());

        // The flag is written before a fresh page is opened, so the setting is in place when that
        // page is set up; commit writes synchronously, so the value is there at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("pluginaccount_setting_config", Context.MODE_PRIVATE)
                .edit().putBoolean("resetPasswordSelect", true).commit();
        assertEquals(View.VISIBLE, open().findViewById(R.id.forgot_pass_btn).getVisibility());
    }
}
