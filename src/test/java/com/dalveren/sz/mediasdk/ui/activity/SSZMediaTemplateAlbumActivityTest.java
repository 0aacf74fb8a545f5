/*
 * A test stands in for the device's media store with a content provider that returns one video row
 * and one photo row. It starts a media job, opens the template album page with config and library
 * parameters as extras, and waits for the grid to fill. It then lays the grid out so that cells
 * exist and checks each cell's duration label. After each test, the SDK is exited so the job does
 * not carry over to the next test.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZLibraryParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaTemplateAlbumActivityTest {
    /** The device's media store, holding a photo and a video. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so Robolectric can register it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The selection, arguments and sort order are ignored, so every query returns the same
            // two rows. The columns use the media store's own names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "mime_type", "width",
                    "height", "duration", "_size", "date_modified", "bitrate"});
            // The video row comes first with a duration of 65 000 ms. The test expects the first
            // cell to show this as "01:05": 65 s is 1 min 5 s.
            cursor.addRow(new Object[]{2L, "/sdcard/DCIM/clip.mp4", "clip.mp4", "video/mp4", 1280, 720, 65000L, 900L, 20L, 2000000L});
            // The photo row's duration is 0, and the test expects the second cell to hide its
            // duration label.
            cursor.addRow(new Object[]{1L, "/sdcard/DCIM/photo.jpg", "photo.jpg", "image/jpeg", 800, 600, 0L, 300L, 10L, 0L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    @After
    public void endJobs() {
        // The manager is a shared singleton, so the job a test created is ended here rather than
        // left for later tests.
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    @Test
    public void templateAlbumShowsTheMediaTheDeviceHolds() throws InterruptedException {
        // Registers the provider under the media store's authority, so queries on media store URIs
        // reach the rows above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build();
        // The job is created before the page opens. The page gets the same config through the
        // "config" extra.
        SSZMediaManager.getInstance().createMediaJob(config);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMediaTemplateAlbumActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("params", new SSZLibraryParams(new ArrayList<>(), "", 0, "t1", null, new ArrayList<>(), 15));

        SSZMediaTemplateAlbumActivity page = Robolectric.buildActivity(SSZMediaTemplateAlbumActivity.class, intent)
                .setup().get();
        RecyclerView grid = page.findViewById(R.id.media_sdk_rv_album);
        // Sleeps 10 ms and then drains the main looper, up to 200 times (about 2 s), stopping as
        // soon as the adapter holds any item. The sleep lets work off the main looper progress
        // between drains.
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(page.isFinishing());
        // Both rows appear, one cell each.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Without an exact measure and layout the RecyclerView creates no child views, and
        // getChildAt below would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        TextView videoLength = grid.getChildAt(0).findViewById(R.id.media_sdk_tv_album_duration);
        assertEquals("01:05", videoLength.getText().toString());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.media_sdk_tv_album_duration).getVisibility());
    }
}
