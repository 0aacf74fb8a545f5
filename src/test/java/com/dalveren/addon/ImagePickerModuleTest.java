/*
 * Checks the image picker module: picking from the gallery, taking a photo, cancelling, and
 * finding the newest image. Pick and photo start an activity for result once the looper has run,
 * and the test feeds the result straight to the module's onActivityResult. The newest-image lookup
 * queries MediaStore, which the test answers with the Gallery provider registered under
 * MediaStore's authority, so the answer depends on the time cut the module passes.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalveren.addon.imagepicker.bridge.react.RNImagePickerModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerModuleTest {
    private final ReactHost host = new ReactHost();

    /** The gallery: image 7 was added a moment ago, when the query asks for recent ones. */
    public static class Gallery extends ContentProvider {
        static String[] lastArgs;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            lastArgs = args;
            // The cursor uses the caller's projection and each row holds one value, so the id must
            // be the only projected column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // For the test to pass, the module's first argument must lie above now minus 100
            // seconds for maxAgeSeconds 30 and below it for 3600.
            if (Long.parseLong(args[0]) > System.currentTimeMillis() / 1000 - 100) cursor.addRow(new Object[] {7L});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Runs the main looper first, because get() does not wait for the answer.
     */
    private static String answer(ReactHost.Answer answer) {
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void pagePicksAnImageTakesAPhotoAndFindsTheNewestImage() {
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        RNImagePickerModule picker = host.nativeModule("GAImagePicker");

        ReactHost.Answer picked = new ReactHost.Answer();
        picker.pickImage(ReactPage.TAG, "{}", picked);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // The result goes to the module directly, not through the host context as in the file
        // picker test, and the picked Uri is answered with status 1.
        picker.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("{\"status\":1,\"uri\":\"content://media/1\"}", picked.get());

        ReactHost.Answer photo = new ReactHost.Answer();
        picker.takePhoto(ReactPage.TAG, "{}", photo);
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picker.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        String saved = photo.get().replaceAll(".*\"uri\":\"file://(.*)\".*", "$1");
        assertTrue(new File(saved).length() > 0);

        ReactHost.Answer cancelled = new ReactHost.Answer();
        picker.pickImage(ReactPage.TAG, "{}", cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result with no intent answers status 0.
        picker.onActivityResult(shadowOf(page).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":0}", cancelled.get());

        // The provider must be registered before getRecentImage queries MediaStore.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ReactHost.Answer recent = new ReactHost.Answer();
        picker.getRecentImage("{\"maxAgeSeconds\":30}", recent);
        // The answer builds a media Uri from the returned id 7.
        assertEquals("{\"error\":0,\"data\":{\"uri\":\"content://media/external/images/media/7\"}}", answer(recent));
        ReactHost.Answer none = new ReactHost.Answer();
        picker.getRecentImage("{\"maxAgeSeconds\":3600}", none);
        // With no row found, data is an empty object rather than an error.
        assertEquals("{\"error\":0,\"data\":{}}", answer(none));
    }
}
