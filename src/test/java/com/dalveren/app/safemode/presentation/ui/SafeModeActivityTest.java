/*
 * Drives the three safe-mode screens through their dialogs and buttons, and checks where each path
 * ends: which screen or relaunch is started, whether the stored crash count drops to zero, and
 * whether files in the data folder are deleted. setUp registers a launcher activity so relaunch
 * intents resolve, and it seeds a crash count of 3 so each test can see the count change. The
 * reset tests wait for the deletion by polling for the relaunch intent while idling the main
 * looper.
 */
package com.dalveren.app.safemode.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SafeModeActivityTest {

    /**
     * Set in setUp and read again after each screen acts, to inspect the preferences and files the
     * screens changed.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's launcher, which restartApp relaunches.
        ComponentName launcher = new ComponentName(app, "com.dalveren.app.ui.home.HomeActivity_");
        // Registering the component and giving it a MAIN/LAUNCHER filter lets the shadow package
        // manager resolve the package's launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The count is kept in the platform's preferences, which the attach and the screens read.
        app.getBaseContext().getSharedPreferences("safe_mode", Context.MODE_PRIVATE).edit().putInt("launch_crash_count", 3).commit();
    }

    @Test
    public void acceptingRecoveryThatFailsOpensResetScreen() {
        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class,
                new Intent(app, SafeModeActivity.class)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button accepts the recovery, and idling the main looper runs the work the
        // click posted, so the started activity can then be read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity pops the intent the activity started, and here the test expects
        // the reset screen rather than a relaunch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafeModeResetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningClearsCrashCountAndRelaunches() {
        SafeModeResetActivity activity = Robolectric.buildActivity(SafeModeResetActivity.class,
                new Intent(app, SafeModeResetActivity.class)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The default of -1 tells a missing key apart from a cleared count, so the expected 0
        // means the screen wrote zero rather than removing the key.
        assertEquals(0, app.getBaseContext().getSharedPreferences("safe_mode", Context.MODE_PRIVATE).getInt("launch_crash_count", -1));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        // The relaunch carries from_safe_mode=true and an empty safe_mode_extra string, and a null
        // extra would fail the equality check.
        assertTrue(relaunch.getBooleanExtra("from_safe_mode", false));
        assertEquals("", relaunch.getStringExtra("safe_mode_extra"));
        assertTrue(activity.isFinishing());
    }

    @Test
    // Safe mode runs in its own process, where the app's start-up returns at once and writes nothing into the
    // data folder that the reset deletes: a plain application stands for it.
    @Config(application = Application.class)
    public void resetDeletesStoredDataThenRelaunches() throws Exception {
        // createNewFile returns false if the file already exists, which fails the test before the
        // screen is built.
        File stored = new File(app.getFilesDir(), "stored.bin");
        assertTrue(stored.createNewFile());
        SafeModeResetActivity activity = Robolectric.buildActivity(SafeModeResetActivity.class,
                new Intent(app, SafeModeResetActivity.class)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Each round sleeps 10 ms and then idles the main looper, for at most 1000 rounds (about
        // 10 seconds). peekNextStartedActivity does not consume the intent, so it is still there
        // for the assertion below.
        for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(stored.exists());
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("from_safe_mode", false));
    }

    @Test
    public void recoverScreenStaysAfterFailedRecoveryAndGoesHome() {
        SafeModeRecoverActivity activity = Robolectric.buildActivity(SafeModeRecoverActivity.class,
                new Intent(app, SafeModeRecoverActivity.class)).setup().get();
        // Opening the recover screen alone brings the crash count from the seeded 3 back to 0,
        // while the screen stays open and shows the identify title.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, app.getBaseContext().getSharedPreferences("safe_mode", Context.MODE_PRIVATE).getInt("launch_crash_count", -1));
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(com.dalveren.br.R.string.sp_safe_mode_identify),
                ((android.widget.TextView) activity.findViewById(com.dalveren.br.R.id.loading_title)).getText().toString());

        // back_home relaunches the app with from_safe_mode set.
        activity.findViewById(com.dalveren.br.R.id.back_home).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("from_safe_mode", false));
    }

    @Test
    // Safe mode runs in its own process, where the app's start-up returns at once and writes nothing into the
    // data folder that the reset deletes: a plain application stands for it.
    @Config(application = Application.class)
    public void recoverScreenResetsAfterConfirmation() throws Exception {
        File stored = new File(app.getFilesDir(), "stored.bin");
        assertTrue(stored.createNewFile());
        SafeModeRecoverActivity activity = Robolectric.buildActivity(SafeModeRecoverActivity.class,
                new Intent(app, SafeModeRecoverActivity.class)).setup().get();
        // This button opens a confirmation dialog whose positive button starts the same deletion
        // and relaunch as the reset screen, awaited with the same bounded polling loop.
        activity.findViewById(com.dalveren.br.R.id.reset_shopee).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(stored.exists());
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("from_safe_mode", false));
    }
}
