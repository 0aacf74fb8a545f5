/*
 * Runs SSZMediaAlbumSingleChoiceActivity as its caller would, with one photo in the media store
 * and a Caller subscribed on the default EventBus to record the pick. openAlbum writes an 80 by 60
 * JPEG, points the registered MediaStoreProvider at it through photoPath, and creates a job. It
 * then starts the album through its static start from a host activity and builds the page from the
 * recorded intent. It waits for the grid to list the photo and, if asked, deletes the file
 * afterwards. The pick is seen only through Caller.picked, so Caller must be registered before any
 * cell is clicked. endJobs unregisters Caller and exits the SDK after every test.
 */
package com.dalveren.sz.mediasdk.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaAlbumSingleChoiceActivityTest {
    /**
     * Static because the provider is created by the framework and reads it at query time; it must
     * be set before the album loads.
     */
    public static String photoPath;

    /** The device's media store, holding one photo. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Column names follow MediaStore's column names, which the album reads from the
            // cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "mime_type", "width",
                    "height", "duration", "_size", "date_modified", "bucket_id", "bucket_display_name"});
            // The row claims 800 by 600 while the written file is 80 by 60; the sticker test's 60
            // by 60 crop matches the file's shorter side, not the row's.
            cursor.addRow(new Object[]{1L, photoPath, "photo.jpg", "image/jpeg", 800, 600, 0L, 300L, 10L, "7", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The tests only read from the store; type lookups and writes return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The calling page, which hears the album's pick. */
    public static class Caller {
        /**
         * Stays null until an event arrives, which lets tests assert that nothing was picked.
         */
        MediaAlbumClickEvent picked;

        @Subscribe
        public void onMediaAlbumClickEvent(MediaAlbumClickEvent event) {
            picked = event;
        }
    }

    private final Caller caller = new Caller();

    @After
    public void endJobs() {
        // EventBus.getDefault() is one bus for the whole process and refuses a second register of
        // the same subscriber, so Caller is removed after each test.
        EventBus.getDefault().unregister(caller);
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** Opens the album as its caller does, with one photo in the store, and waits for the grid. */
    private RecyclerView openAlbum(int fromSource, boolean photoExists) throws IOException, InterruptedException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photoPath = photo.getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build();
        SSZMediaManager.getInstance().createMediaJob(config);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // fromSource is handed through to the pick event's source field; the tests use 3 for a
        // plain pick and 5 for a sticker upload.
        SSZMediaAlbumSingleChoiceActivity.start(host, config, fromSource, 0L, 0L, 1, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Registered before the page exists so no event the page posts is missed.
        EventBus.getDefault().register(caller);

        page = Robolectric.buildActivity(SSZMediaAlbumSingleChoiceActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.media_sdk_rv_album);
        // Polls up to 200 times, 10 ms apart, for the background load to fill the grid, draining
        // the main looper each pass.
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid creates its child views; without it getChildAt(0)
        // would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Deleting only after the grid has loaded keeps the photo listed while its file is missing
        // when the cell is clicked.
        if (!photoExists) {
            photo.delete();
        }
        return grid;
    }

    /**
     * The single-choice activity opened by openAlbum, read by the tests after clicks.
     */
    private SSZMediaAlbumSingleChoiceActivity page;

    @Test
    public void pickedPhotoGoesBackToTheCaller() throws IOException, InterruptedException {
        // With source 3 the click goes straight back as an event carrying the path, the source and
        // the page itself.
        openAlbum(3, true).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(photoPath, caller.picked.localMedia.getPath());
        assertEquals(3, caller.picked.source);
        assertSame(page, caller.picked.activity);
        // The page stays open after a plain pick; closing it is left to whoever hears the event.
        assertFalse(page.isFinishing());
    }

    /** A sticker upload shows the crop over the album; its done hands on the cropped square and closes the album. */
    @Test
    public void stickerUploadHandsOnTheCropAndCloses() throws IOException, InterruptedException {
        // Source 5 puts a crop over the album instead of answering at once, so no event has
        // arrived yet.
        openAlbum(5, true).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(caller.picked);
        page.findViewById(R.id.crop_done).performClick();
        // The crop result is produced off the main thread, so the loop waits up to about 2 seconds
        // for the event.
        for (int i = 0; i < 200 && caller.picked == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File cropped = new File(caller.picked.localMedia.getPath());
        assertEquals(new File(page.getCacheDir(), "sticker_crop"), cropped.getParentFile());
        assertTrue(cropped.isFile());
        // The 80 by 60 photo is cut to a square on its shorter side: 60 by 60.
        assertEquals(60, caller.picked.localMedia.getWidth());
        assertEquals(60, caller.picked.localMedia.getHeight());
        assertEquals(5, caller.picked.source);
        // The crop view is removed and the album finishes once the crop is handed on.
        assertNull(page.findViewById(R.id.crop_done));
        assertTrue(page.isFinishing());
    }

    @Test
    public void deletedPhotoIsNotPicked() throws IOException, InterruptedException {
        // The file was deleted after the grid loaded, so the click raises the deleted-file toast
        // and sends no event.
        openAlbum(3, false).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(caller.picked);
        assertEquals(page.getString(R.string.media_sdk_toast_file_deleted), ShadowToast.getTextOfLatestToast());
    }
}
