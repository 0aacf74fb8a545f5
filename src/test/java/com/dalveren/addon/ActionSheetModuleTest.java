/*
 * A Robolectric test of the GAActionSheet module. It resumes a ReactPage in a ReactHost, sends
 * JSON requests, idles the main looper, and reads each result from a ReactHost.Answer. Picking an
 * item answers its index and cancelling answers -1. An empty item list and a reactTag other than
 * the resumed page's both answer with a reject string.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.dalveren.addon.actionsheet.bridge.react.RNActionSheetModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetModuleTest {
    @Test
    public void sheetShowsTheActionsAndAnswersTheChoiceOrACancel() {
        ReactHost host = new ReactHost();
        // Makes the page the host's current activity; requests are matched against its TAG, which
        // is why TAG + 1 is refused below.
        host.context.onHostResume(Robolectric.buildActivity(ReactPage.class).setup().get());
        RNActionSheetModule module = host.nativeModule("GAActionSheet");
        String request = "{\"title\":\"Share\",\"items\":[\"Copy link\",\"Save\"]}";

        ReactHost.Answer chosen = new ReactHost.Answer();
        module.showActionSheet(ReactPage.TAG, request, chosen);
        // Idles the main looper so work the module posted there runs before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Items keep the request's order: index 1 is "Save", and clicking it answers {"index":1}.
        assertEquals("Save", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"index\":1}", chosen.get());

        ReactHost.Answer cancelled = new ReactHost.Answer();
        module.showActionSheet(ReactPage.TAG, request, cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling instead of choosing answers index -1 through the same resolve path.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"index\":-1}", cancelled.get());

        ReactHost.Answer empty = new ReactHost.Answer();
        // Both requests are sent before one idle; the Answer records each rejection as "reject:"
        // plus its message.
        module.showActionSheet(ReactPage.TAG, "{\"items\":[]}", empty);
        ReactHost.Answer otherPage = new ReactHost.Answer();
        module.showActionSheet(ReactPage.TAG + 1, request, otherPage);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reject:Action sheet request cannot be shown", empty.get());
        assertEquals("reject:Action sheet request does not match the current view", otherPage.get());
    }
}
