/*
 * Robolectric test that opens the batch notification screen twice. The first time, the switch
 * starts unchecked, and a click turns it on and stores true under KEY_BATCH in the PREFS shared
 * preferences. A second, fresh activity then reads that stored value back, so its switch starts
 * checked.
 */
package com.dalveren.app.ui.notification.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBatchActivityTest {
    /**
     * Each call builds a new activity and returns only its switch, so the second call checks state
     * read back from preferences.
     */
    private static CompoundButton open(Context context) {
        return Robolectric.buildActivity(NotificationBatchActivity_.class,
                new Intent(context, NotificationBatchActivity_.class)).setup().get()
                .findViewById(R.id.notification_batch_switch);
    }

    @Test
    public void batchSettingIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        CompoundButton batchSwitch = open(context);
        assertFalse(batchSwitch.isChecked());
        batchSwitch.performClick();
        assertTrue(batchSwitch.getContext().getSharedPreferences(NotificationBatchBaseActivity.PREFS, Context.MODE_PRIVATE)
                .getBoolean(NotificationBatchBaseActivity.KEY_BATCH, false));
        assertTrue(open(context).isChecked());
    }
}
