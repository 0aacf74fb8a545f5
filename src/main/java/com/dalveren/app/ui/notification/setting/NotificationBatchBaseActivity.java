package com.dalveren.app.ui.notification.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.br.R;

/**
 * The batch notification setting: one switch, kept in shared preferences
 * {@link #PREFS}, that has notifications delivered in batches rather than one by one.
 */
public class NotificationBatchBaseActivity extends AppCompatActivity {
    public static final String PREFS = "notification_settings";
    public static final String KEY_BATCH = "batch_notifications";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_batch_activity);
        final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        CompoundButton batchSwitch = findViewById(R.id.notification_batch_switch);
        batchSwitch.setChecked(prefs.getBoolean(KEY_BATCH, false));
        batchSwitch.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(KEY_BATCH, checked).apply());
    }
}
