/*
 * Installs a fake ContentProvider under the authority "media" that returns two image rows. It then
 * calls the GAMediaStore module's album list, per-album count and recent-photo methods and
 * compares the JSON answers. The static files shot and photo are shared between the test and the
 * provider. Only shot is created on disk. The album list reports a count of 1 for each bucket,
 * while the per-album count with type 2 gives 1 for b1 and 0 for b2, whose file does not exist.
 */
package com.dalveren.react.modules.mediastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.dalveren.app.react.ReactHost;
import com.dalveren.react.modules.mediastore.bridge.RNMediaStoreModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreModuleTest {
    /**
     * Static because Robolectric, not the test, creates the provider instance, and its query reads
     * these paths.
     */
    private static File shot;
    private static File photo;

    /** The system media store's images: a screenshot, then an older camera photo. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection, arguments and order, and always returns the same two rows in the
         * same order. Each row has five values: id, path, bucket id, bucket name, and a number
         * that is 200 for the screenshot and 100 for the photo. MatrixCursor rejects a row whose
         * length differs from the projection, so the module must ask for exactly five columns in
         * this order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1L, shot.getPath(), "b1", "Screenshots", 200L});
            cursor.addRow(new Object[] {2L, photo.getPath(), "b2", "Camera", 100L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Same polling as the image loader test: up to 500 rounds with 10 ms sleeps, returning null if
     * the module never answers.
     */
    private static String answer(Consumer<ReactHost.Answer> method) throws InterruptedException {
        ReactHost.Answer answer = new ReactHost.Answer();
        method.accept(answer);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void albumsPhotoCountsAndRecentPhotosComeFromTheMediaStore() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        shot = new File(dir, "Pictures/Screenshots/shot.png");
        photo = new File(dir, "DCIM/Camera/photo.jpg");
        // Only the screenshot file is created; the camera photo's path never exists on disk.
        shot.getParentFile().mkdirs();
        shot.createNewFile();
        Robolectric.setupContentProvider(Images.class, "media");
        RNMediaStoreModule store = new ReactHost().nativeModule("GAMediaStore");

        // The covers are content URIs built from the row ids 1 and 2.
        assertEquals("{\"error\":0,\"data\":{\"albums\":["
                + "{\"id\":\"b1\",\"cover\":\"content://media/external/images/media/1\",\"name\":\"Screenshots\",\"count\":1},"
                + "{\"id\":\"b2\",\"cover\":\"content://media/external/images/media/2\",\"name\":\"Camera\",\"count\":1}]}}",
                answer(a -> store.getAlbumList(0, null, a)));
        assertEquals("{\"error\":0,\"data\":{\"count\":1}}",
                answer(a -> store.getPhotoCountOfAlbum(0, "{\"albumId\":\"b1\",\"type\":2}", a)));
        assertEquals("{\"error\":0,\"data\":{\"count\":0}}",
                answer(a -> store.getPhotoCountOfAlbum(0, "{\"albumId\":\"b2\",\"type\":2}", a)));
        // Five items are asked for, but only the prefix up to ",\"width\"" is compared. That
        // prefix shows the screenshot path as the first item; width and later fields are not
        // checked.
        String recent = answer(a -> store.getRecentPhotos("{\"count\":5}", a));
        assertEquals("{\"error\":0,\"data\":{\"items\":[{\"path\":\"" + shot.getPath() + "\"",
                recent.substring(0, recent.indexOf(",\"width\"")));
        // An argument that is not JSON gives error 1 instead of a thrown exception.
        assertTrue(answer(a -> store.getRecentPhotos("not json", a)).startsWith("{\"error\":1,"));
    }
}
