/*
 * Robolectric tests of two modules that start activities for a result. GAContactPicker reads a
 * fake contacts provider and answers a pick once onActivityResult gets request code 3.
 * GAMediaBrowser opens a viewer intent for one item of a media list and answers its index when the
 * host context delivers the viewer's result. A shared ReactHost supplies the modules, and answer()
 * calls a method, idles the main looper and returns what was answered. The error cases are no
 * activity, a wrong reactTag, a cancelled pick, an index past the list and unparseable JSON.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dalveren.addon.contactpicker.bridge.react.RNContactPickerModule;
import com.dalveren.addon.mediabrowser.bridge.react.RNMediaBrowserModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddonActivityResultModulesTest {
    private final ReactHost host = new ReactHost();

    /** The phone's contacts: Ada with two numbers, Bo with one (data row 2). */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Each row holds two values, so a projection of any other length makes MatrixCursor.addRow
         * throw; the values follow the projection's column order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A uri ending in 2, like the picked result below, gives only Bo 222. Any other uri
            // gives Ada 111, Ada 112 and Bo 222.
            if (!"2".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {"Ada", "111"});
                cursor.addRow(new Object[] {"Ada", "112"});
            }
            cursor.addRow(new Object[] {"Bo", "222"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Runs the call and idles the main looper so posted work completes. It then returns the
     * Answer's content, which is null when nothing was answered.
     */
    private String answer(java.util.function.Consumer<ReactHost.Answer> method) {
        ReactHost.Answer answer = new ReactHost.Answer();
        method.accept(answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void pageReadsTheContactsAndGetsTheOneTheUserPicks() {
        // Registers Contacts under the contacts authority, so the module's queries land on the
        // fake rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        RNContactPickerModule picker = host.nativeModule("GAContactPicker");

        // Ada's two rows merge into one contact holding both numbers, and Bo's row stays separate,
        // in cursor order.
        assertEquals("{\"error\":0,\"data\":{\"contacts\":[{\"name\":\"Ada\",\"phoneNumbers\":[\"111\",\"112\"]},"
                + "{\"name\":\"Bo\",\"phoneNumbers\":[\"222\"]}]}}", answer(a -> picker.getContacts("{}", a)));
        // limit 1 keeps Ada with both numbers, so the limit counts contacts, not cursor rows.
        assertEquals("{\"error\":0,\"data\":{\"contacts\":[{\"name\":\"Ada\",\"phoneNumbers\":[\"111\",\"112\"]}]}}",
                answer(a -> picker.getContacts("{\"limit\":1}", a)));

        ReactHost.Answer picked = new ReactHost.Answer();
        picker.pickContact(ReactPage.TAG, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // pickContact starts ACTION_PICK with request code 3; the test then delivers the result by
        // calling onActivityResult itself.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(3, started.requestCode);
        // The returned uri ends in 2, so the provider's lookup yields only Bo's row.
        picker.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "2")));
        assertEquals("{\"error\":0,\"data\":{\"name\":\"Bo\",\"phoneNumbers\":[\"222\"]}}", picked.get());

        ReactHost.Answer cancelled = new ReactHost.Answer();
        picker.pickContact(ReactPage.TAG, cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled pick answers error 2 with an empty errorMessage.
        picker.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertEquals("{\"error\":2,\"errorMessage\":\"\"}", cancelled.get());
    }

    @Test
    public void pageGetsNoContactsWithoutAnActivityNorAPickForAnotherPage() {
        RNContactPickerModule picker = host.nativeModule("GAContactPicker");
        // Before any page is resumed there is no activity, answered as error 4.
        assertEquals("{\"error\":4,\"errorMessage\":\"No activity\"}", answer(a -> picker.getContacts("{}", a)));

        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        assertEquals("{\"error\":1,\"errorMessage\":\"reactTag does not match\"}",
                answer(a -> picker.pickContact(ReactPage.TAG + 1, a)));
        // A refused pick starts no activity at all.
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void mediaBrowserShowsTheNamedMediaAndAnswersWhenTheViewerCloses() {
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        RNMediaBrowserModule browser = host.nativeModule("GAMediaBrowser");
        String media = "\"mediaList\":[{\"url\":\"https://cdn.test/a.jpg\"},{\"url\":\"https://cdn.test/b.mp4\",\"type\":\"video\"}]";

        ReactHost.Answer shown = new ReactHost.Answer();
        browser.startBrowsing(ReactPage.TAG, "{" + media + ",\"index\":1}", shown);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult viewer = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
        assertEquals("https://cdn.test/b.mp4", viewer.intent.getDataString());
        assertEquals("video/*", viewer.intent.getType());
        // Nothing is answered while the viewer is open; the answer comes only when the host
        // context receives the viewer's request code.
        assertNull(shown.get());
        host.context.onActivityResult(page, viewer.requestCode, Activity.RESULT_OK, null);
        assertEquals("{\"index\":1}", shown.get());

        // index 2 is past the two-item list and answers -1 after one idle, with no activity result
        // delivered.
        assertEquals("{\"index\":-1}", answer(a -> browser.startBrowsing(ReactPage.TAG, "{" + media + ",\"index\":2}", a)));
        assertEquals("reject:reactTag does not match",
                answer(a -> browser.startBrowsing(ReactPage.TAG + 1, "{" + media + ",\"index\":0}", a)));
        // The unparseable request "{" is rejected; only the "reject:" prefix is checked, not the
        // parser's message.
        assertTrue(answer(a -> browser.startBrowsing(ReactPage.TAG, "{", a)).startsWith("reject:"));
    }
}
