/*
 * Tests the small gallery strip against an in-memory media store. MediaStoreProvider answers
 * queries from the static STORE rows. fillTheStore adds one video and one photo, creates a job,
 * and builds the widget for media type 1, with a callback that keeps the picked background info.
 * One test grants the media read permissions, waits for the strip to fill, picks the photo and
 * opens the album page. The other test grants nothing and expects the strip to stay hidden. STORE
 * and the provider are also used by MediaPickGalleryGroupViewTest.
 */
package com.dalveren.sz.mediasdk.ui.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaGalleryBgInfo;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaGallerySmallWidgetTest {
    /**
     * Each row holds the media type first, then the values of the provider's columns in order.
     */
    static final List<Object[]> STORE = new ArrayList<>();

    /** The device's media store: its rows of the media types the query asks for. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "mime_type", "width",
                    "height", "duration", "_size", "date_modified", "bitrate"});
            // Only the first two selection arguments are read as media types; with fewer than two,
            // subList throws IndexOutOfBoundsException.
            List<String> types = Arrays.asList(selectionArgs).subList(0, 2);
            for (Object[] row : STORE) {
                // Selection arguments are strings, so the int type is compared as text:
                // MEDIA_TYPE_IMAGE (1) matches "1".
                if (types.contains(String.valueOf(row[0]))) {
                    // Dropping element 0 leaves ten values for the ten columns.
                    cursor.addRow(Arrays.copyOfRange(row, 1, row.length));
                }
            }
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

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity page;
    private SSZMediaGallerySmallWidget widget;
    /**
     * Set by onBgInfoSelected and null until the strip reports a pick.
     */
    private SSZMediaGalleryBgInfo picked;
    private String photoPath;

    @Before
    public void fillTheStore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        photoPath = folder.newFile("photo.jpg").getPath();
        File clip = folder.newFile("clip.mp4");
        STORE.clear();
        STORE.add(new Object[]{MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2L, clip.getPath(), "clip.mp4",
                "video/mp4", 1280, 720, 65000L, 900L, 20L, 2000000L});
        STORE.add(new Object[]{MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1L, photoPath, "photo.jpg",
                "image/jpeg", 800, 600, 0L, 300L, 10L, 0L});

        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build();
        String jobId = SSZMediaManager.getInstance().createMediaJob(config);

        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        widget = new SSZMediaGallerySmallWidget(page, null);
        page.setContentView(widget);
        widget.setJobId(jobId);
        // The strip later holds one item out of the two stored rows, and that item is the photo.
        widget.setMediaType(1);
        widget.setMediaGallerySmallWidgetCallback(new SSZMediaGallerySmallWidget.MediaGallerySmallWidgetCallback() {
            @Override
            public void onBgInfoSelected(SSZMediaGalleryBgInfo bgInfo) {
                picked = bgInfo;
            }

            @Override
            public void onJobIdChanged(String jobId) {
            }

            @Override
            public void onGalleryEmpty() {
            }

            @Override
            public void onGalleryVisibilityChanged(boolean show) {
            }
        });
    }

    @After
    public void endJobs() {
        // The widget is unregistered before the SDK exits and ends its jobs.
        widget.unregister();
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    @Test
    public void photoStripListsTheStoresPhotosAndPicksOne() throws InterruptedException {
        // Grants both media read permissions; the other test shows that without them show()
        // returns false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        assertTrue(widget.show(false, new SSZMediaMagicEffectEntity()));
        // Polls for at most about 2 seconds, draining the main looper until the adapter has at
        // least one item.
        for (int i = 0; i < 200 && widget.adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, widget.adapter.getItemCount());
        assertEquals(View.VISIBLE, widget.recyclerView.getVisibility());
        assertEquals(View.GONE, widget.emptyText.getVisibility());
        // The width is exact and the height at most 400, so the RecyclerView lays out a child that
        // can be clicked.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        widget.layout(0, 0, 1080, widget.getMeasuredHeight());
        // The click must report the photo as type 1 with its path, and move the tick to position
        // 0.
        widget.recyclerView.getChildAt(0).performClick();

        assertNotNull(picked);
        assertEquals(1, picked.getMediaType());
        assertEquals(photoPath, picked.getLocalMedia().getPath());
        assertEquals(0, widget.adapter.tickPosition);

        widget.addButton.performClick();
        // The add button starts the single-choice album activity; getIntExtra's default of 0 means
        // a missing "from_source" extra fails the check for 3.
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(SSZMediaAlbumSingleChoiceActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3, album.getIntExtra("from_source", 0));
    }

    @Test
    public void withoutAlbumPermissionTheStripStaysHidden() {
        // No permissions are granted here, so show() returns false and the widget stays gone and
        // not showing.
        assertFalse(widget.show(false, new SSZMediaMagicEffectEntity()));
        assertEquals(View.GONE, widget.getVisibility());
        assertFalse(widget.isShowing());
    }
}
