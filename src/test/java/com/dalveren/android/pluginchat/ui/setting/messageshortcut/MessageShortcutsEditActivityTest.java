/*
 * Exercises the shortcut editor's back handling under Robolectric. An existing shortcut, given by
 * the "position" and "msg" extras, shows a dropdown and asks before an edit is discarded. A new
 * one built without extras has no dropdown and closes at once. open builds the activity from the
 * given intent and runs it through setup.
 */
package com.dalveren.android.pluginchat.ui.setting.messageshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageShortcutsEditActivityTest {

    private static MessageShortcutsEditActivity open(Intent intent) {
        return Robolectric.buildActivity(MessageShortcutsEditActivity.class, intent).setup().get();
    }

    @Test
    public void anEditedShortcutAsksBeforeItsChangeIsDiscarded() {
        // Position 2 plus a message make the shortcut an existing one, so the editor must prefill
        // its input with that message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageShortcutsEditActivity.class)
                .putExtra("position", 2).putExtra("msg", "Thanks for your order");
        MessageShortcutsEditActivity screen = open(intent);
        View root = screen.getWindow().getDecorView();
        assertNotNull(root.findViewWithTag("ACTION_BAR_DROPDOWN"));
        assertEquals("Thanks for your order", screen.getContentView().getMessageInput().getText().toString());

        screen.getContentView().getMessageInput().setText("Shipped today");
        // With the text changed, back must not finish the screen; it raises a dialog instead.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("DISCARD", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Discarding reports RESULT_CANCELED, so the caller gets no saved edit.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void aNewShortcutHasNoDeleteMenuAndClosesAtOnceWhenUnchanged() {
        MessageShortcutsEditActivity screen =
                open(new Intent(RuntimeEnvironment.getApplication(), MessageShortcutsEditActivity.class));
        // Without a position extra there is no dropdown. With the text untouched, back finishes
        // without a dialog.
        assertNull(screen.getWindow().getDecorView().findViewWithTag("ACTION_BAR_DROPDOWN"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
