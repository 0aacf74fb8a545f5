/*
 * Lets the user pick a default or a silent sound for one notification type. The choice is kept in
 * the notification_sounds preferences under a key made from the type number. onCreate checks the
 * button of the stored choice and saves each new choice at once.
 */
package com.dalveren.app.ui.notification.setting.notificationsound;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.br.R;

/**
 * Notification sound picker for one notification type: {@link #soundType} is set from the
 * "type" extra by NotificationSoundsActivity_ before onCreate; the chosen sound is kept per type.
 */
public class NotificationSoundsBaseActivity extends AppCompatActivity {
    public static final String PREFS = "notification_sounds";
    public static final String SOUND_DEFAULT = "default";
    public static final String SOUND_SILENT = "silent";

    protected int soundType;

    /**
     * For example, type 3 is stored under sound_3.
     */
    public static String prefKey(int type) {
        return "sound_" + type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_sounds_activity);
        final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        RadioGroup group = findViewById(R.id.notification_sound_group);
        // A type with nothing stored shows as default, and so does any stored value other than
        // silent.
        String current = prefs.getString(prefKey(soundType), SOUND_DEFAULT);
        group.check(SOUND_SILENT.equals(current) ? R.id.notification_sound_silent : R.id.notification_sound_default);
        group.setOnCheckedChangeListener((g, checkedId) -> prefs.edit()
                .putString(prefKey(soundType), checkedId == R.id.notification_sound_silent ? SOUND_SILENT : SOUND_DEFAULT)
                .apply());
    }
}
