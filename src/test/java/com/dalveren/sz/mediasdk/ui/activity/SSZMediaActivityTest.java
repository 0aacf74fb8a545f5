/*
 * Runs the take page's album path under Robolectric with a fake media store that holds one photo.
 * openAlbum writes the photo, registers the store and creates a job with the given pick limit. It
 * then opens the page as the bridge starts it and waits until the album grid lists the photo. The
 * tests tap the grid and check which edit page starts, how a deleted file is refused and what back
 * does; endJobs ends the jobs after each test.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.bridge.internal.SSZMediaSDKBridgeDelegate;
import com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity;
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment;
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaActivityTest {
    /**
     * Static because Robolectric creates the provider itself; openAlbum sets it before registering
     * the provider.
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
            // Every query, whatever its uri or selection, returns this one row: id 1, the photo's
            // path, an 800 by 600 JPEG in the Camera bucket.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "mime_type", "width",
                    "height", "duration", "_size", "date_modified", "bucket_id", "bucket_display_name"});
            cursor.addRow(new Object[]{1L, photoPath, "photo.jpg", "image/jpeg", 800, 600, 0L, 300L, 10L, "7", "Camera"});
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

    private SSZMediaActivity page;
    private String jobId;

    @After
    public void endJobs() {
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** Opens the job's take page as the bridge does, turns to its album and waits for the store's photo. */
    private RecyclerView openAlbum(int maxCount) throws IOException, InterruptedException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the provider is registered and the job created, so the album reads the new
        // file's path.
        photoPath = photo.getPath();
        // Registered under the media store's authority, so the page's media queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        SSZMediaAlbumConfig album = new SSZMediaAlbumConfig();
        // The limit decides whether a tap only selects (6) or goes straight on (1), as the tests
        // show.
        album.setMaxCount(maxCount);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general)
                .setAlbumConfig(album).build();
        jobId = SSZMediaManager.getInstance().createMediaJob(config);
        // A plain activity stands in for the caller. openJob starts the take page from it, and the
        // started intent is caught to build the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMediaSDKBridgeDelegate.INSTANCE.openJob(jobId, host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SSZMediaActivity.class.getName(), intent.getComponent().getClassName());

        page = Robolectric.buildActivity(SSZMediaActivity.class, intent).setup().get();
        assertNotNull(page.getCameraPageFragment().takeFragment);
        // Pager item 1 is the album; idling lets its fragment attach.
        page.viewPager2.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        SSZNewMediaFragment album2 = page.getMediaFragment();
        assertTrue(album2.isAdded());
        RecyclerView grid = null;
        // The album loads asynchronously, so the loop polls up to 200 times at 10 ms until the
        // grid exists and has an item.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = album2.albumFragment == null ? null : (RecyclerView) album2.albumFragment.getView();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // A RecyclerView creates child views only after it is measured and laid out; this fixed
        // 1080 by 1920 pass lets the tests use getChildAt(0).
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The photo picked in the album goes on, by Next, to the multiple edit page. */
    @Test
    public void pickedPhotoGoesOnToTheEditPage() throws IOException, InterruptedException {
        // With a limit of six, a tap only selects the photo, and nothing starts until Next.
        openAlbum(6).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photoPath, page.getMediaFragment().selectedMedia.get(0).getPath());

        clickNext();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(SSZMultipleEditActivity.class.getName(), edit.getComponent().getClassName());
    }

    /** With one pick at most the tap goes straight on; a photo whose file is gone is refused with a tip. */
    @Test
    public void singlePickGoesStraightOnAndAGoneFileIsRefused() throws IOException, InterruptedException {
        RecyclerView grid = openAlbum(1);
        // The file is deleted after the store listed it, so the tap finds the path gone.
        new File(photoPath).delete();
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("This file has been deleted", ShadowToast.getTextOfLatestToast());

        // With the file written again at the same path, the same cell goes straight on to the
        // multiple edit page and the take page stays open.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photoPath));
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(SSZMultipleEditActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(page.isFinishing());
    }

    /** With the multiple edit off, the one photo picked opens the single edit page, which shows it. */
    @Test
    public void onePickWithMultipleEditOffOpensTheSingleEditPage() throws IOException, InterruptedException {
        // The scheduler is set up and the switch written with commit, which is synchronous, before
        // the album opens, so the page sees multiple edit turned off.
        EndpointScheduler.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)
                .edit().putBoolean("enable_multiple_edit", false).commit();
        openAlbum(1).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(SSZMediaEditActivity.class.getName(), edit.getComponent().getClassName());

        ActivityController<SSZMediaEditActivity> controller = Robolectric.buildActivity(SSZMediaEditActivity.class, edit);
        SSZMediaEditActivity single = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The single edit page shows the picked photo, has a current edit layer and hides its
        // selection count.
        assertEquals(photoPath, single.editView.getCurrentEntity().getPath());
        assertNotNull(single.editView.editPageManager.getCurrentEditLayer());
        assertEquals(View.GONE, single.editView.selectNumberText.getVisibility());
        controller.destroy();
    }

    /** Back on the album turns to the camera page; back on the camera page leaves it to close and ends the job. */
    @Test
    public void backTurnsToTheCameraThenClosesAndEndsTheJob() throws IOException, InterruptedException {
        openAlbum(6);
        // Back on the album is consumed: the pager returns to item 0, the page type becomes 0 and
        // the page stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.viewPager2.getCurrentItem());
        assertEquals(0, page.getPageType());
        assertFalse(page.isFinishing());

        // On the camera page the back key is not consumed, and by then the job is gone from the
        // manager.
        assertFalse(page.onBackKeyPressed());
        assertNull(SSZMediaManager.getInstance().getJob(jobId));
    }

    /**
     * Finds Next by its label, which carries the picked count, so it matches only when one photo
     * is selected.
     */
    private void clickNext() {
        ArrayList<View> found = new ArrayList<>();
        ((BottomBarView) page.getMediaFragment().bottomBar).findViewsWithText(found, "Next (1)", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
