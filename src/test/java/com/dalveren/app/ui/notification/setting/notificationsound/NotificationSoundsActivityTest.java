/*
 * Robolectric test of the notification sound picker, opened with a "type" extra. Type 3 starts on
 * the default sound, and clicking silent stores SOUND_SILENT under prefKey(3). Fresh activities
 * then show silent for type 3 but default for type 4, so each type keeps its own choice.
 */
package com.dalveren.app.ui.notification.setting.notificationsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;


import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationSoundsActivityTest {
    /**
     * Builds a fresh activity on each call through setup, so later calls see only what was saved
     * to shared preferences.
     */
    private static NotificationSoundsActivity_ open(int type) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, NotificationSoundsActivity_.class).putExtra("type", type);
        ActivityController<NotificationSoundsActivity_> controller =
                Robolectric.buildActivity(NotificationSoundsActivity_.class, intent).setup();
        return controller.get();
    }

    @Test
    public void choiceIsKeptForTheTypeFromTheIntent() {
        NotificationSoundsActivity_ activity = open(3);
        assertTrue(((RadioButton) activity.findViewById(R.id.notification_sound_default)).isChecked());

        activity.findViewById(R.id.notification_sound_silent).performClick();
        assertEquals(NotificationSoundsBaseActivity.SOUND_SILENT, activity
                .getSharedPreferences(NotificationSoundsBaseActivity.PREFS, Context.MODE_PRIVATE)
                .getString(NotificationSoundsBaseActivity.prefKey(3), null));

        assertTrue(((RadioButton) open(3).findViewById(R.id.notification_sound_silent)).isChecked());
        // Type 4 was never chosen, so it still starts on the default button.
        assertTrue(((RadioButton) open(4).findViewById(R.id.notification_sound_default)).isChecked());
    }
}
