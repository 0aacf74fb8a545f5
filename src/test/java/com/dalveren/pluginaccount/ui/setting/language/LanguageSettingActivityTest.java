/*
 * Opens the language setting page by its route with no payload, picks the second row and presses
 * DONE in the custom action bar. It then checks the locale stored in the app component's user
 * settings and that the screen finishes. The stored locale lives on PluginAccountApp.INSTANCE, so
 * it is read through that shared object rather than from the screen.
 */
package com.dalveren.pluginaccount.ui.setting.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.PluginAccountApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @Test
    public void theChosenLanguageIsSavedOnDone() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_LANGUAGE_SETTING_PAGE"), null);
        Intent open = shadowOf(from).getNextStartedActivity();
        LanguageSettingActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class, open).setup().get();

        LinearLayout rows = screen.findViewById(R.id.container);
        // Exactly two rows are expected, with English at index 1.
        assertEquals(2, rows.getChildCount());
        SettingItemView english = (SettingItemView) rows.getChildAt(1);
        assertEquals("English", english.getBinding().getText().getText().toString());
        english.performClick();
        // Selection is shown by the row's check view being activated, not checked.
        assertTrue(english.getBinding().getCheck().isActivated());

        ArrayList<View> done = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION finds DONE by its content description, not its text;
        // the first match is the one clicked.
        screen.getCustomActionBar().findViewsWithText(done, "DONE", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        done.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read only after idling the main looper, so saving work posted by the click has run.
        assertEquals("en", PluginAccountApp.INSTANCE.getComponent().getAccountConfiguration().getUserSettings().getLocale());
        assertTrue(screen.isFinishing());
    }
}
