/*
 * Drives SSZMediaAlbumChoiceActivity the way a publish page reaches it for a multi-photo post job.
 * openFromPublishPage writes an 80 by 60 JPEG and registers SSZMediaActivityTest's provider under
 * the media store authority. It then builds the job, has the manager start the album from a plain
 * host activity, and builds the album from the intent that was started. It fills the page and
 * jobId fields, so it must run before grid(). grid() waits for the album fragment's grid to list
 * the one photo and lays it out so cells can be clicked. endJobs exits the SDK after every test,
 * so no job outlives its test.
 */
package com.dalveren.sz.mediasdk.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiImagePostResult;
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivityTest;
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment;
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaAlbumChoiceActivityTest {
    /**
     * Set by openFromPublishPage; the album activity built from the intent the manager started.
     */
    private SSZMediaAlbumChoiceActivity page;
    /**
     * Id returned by createMediaJob; the tests look the job and its MultiImagePostResult up by it
     * after the album acts.
     */
    private String jobId;

    /**
     * The manager holds jobs across tests, so each test's job is dropped here before the next one
     * creates its own.
     */
    @After
    public void endJobs() {
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** A multi-photo post's job, whose album the publish page opens (result 116) over the store's photo. */
    private ShadowActivity.IntentForResult openFromPublishPage(int integrationType) throws IOException {
        // The file must really exist: the album lists the store's row, and the post's result is
        // later compared with this path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path is published before the provider is registered, and pickedPhotoUpdatesThePost
        // compares the post's first file against this same value.
        SSZMediaActivityTest.photoPath = photo.getPath();
        Robolectric.setupContentProvider(SSZMediaActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        general.setIntegrationType(integrationType);
        SSZMediaAlbumConfig album = new SSZMediaAlbumConfig();
        // A limit of 9 leaves room for the single photo the store holds.
        album.setMaxCount(9);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general)
                .setAlbumConfig(album).build();
        jobId = SSZMediaManager.getInstance().createMediaJob(config);
        SSZEditPageComposeEntity post = new SSZEditPageComposeEntity();
        // The compose entity and the empty MultiImagePostResult on the job give the album a post
        // to update; pickedPhotoUpdatesThePost reads the files back from that result.
        post.setEditPageModelType(1);
        EditPageManager.getInstance().putComposeEntity(jobId, post);
        SSZMediaManager.getInstance().getJob(jobId).setMultiImagePostResult(new MultiImagePostResult());

        // A bare host activity lets its shadow record the activity the manager starts for a
        // result.
        Activity publishPage = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMediaManager.getInstance().openMediaAlbumWithJobId(publishPage, jobId);
        // The manager only records a start request on the host, so the album is built by hand from
        // that recorded intent on the next lines.
        ShadowActivity.IntentForResult started = shadowOf(publishPage).getNextStartedActivityForResult();
        assertEquals(116, started.requestCode);
        assertEquals(SSZMediaAlbumChoiceActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() runs the album through create, start and resume, so its fragments exist before
        // grid() looks for them.
        page = Robolectric.buildActivity(SSZMediaAlbumChoiceActivity.class, started.intent).setup().get();
        return started;
    }

    private RecyclerView grid() throws InterruptedException {
        // Drains posted work once before polling, since the album fragment may be created by a
        // posted transaction.
        shadowOf(Looper.getMainLooper()).idle();
        SSZNewMediaFragment album = page.getMediaFragment();
        RecyclerView grid = null;
        // Polls up to 200 times, 10 ms apart (about 2 seconds), because the grid fills from a
        // background load; each pass drains the main looper so posted results land.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // The album fragment's root view is the grid; albumFragment stays null until the
            // fragment has been added.
            grid = album.albumFragment == null ? null : (RecyclerView) album.albumFragment.getView();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // An unlaid-out RecyclerView has no child views, so it is measured and laid out at 1080 by
        // 1920 to make getChildAt(0) return the photo's cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The post's album lists the store's photo; the photo picked, Next hands the changed post back to the publish page. */
    @Test
    public void pickedPhotoUpdatesThePost() throws IOException, InterruptedException {
        openFromPublishPage(2);
        // Clicking the only cell picks the store's photo, which should raise the bottom bar's
        // count to one.
        grid().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ((BottomBarView) page.getMediaFragment().bottomBar).findViewsWithText(found, "(1)", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Next finishes the page only after work that is posted back, so the loop waits up to
        // about 2 seconds for isFinishing.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // Both flags must be set for the publish page to see a changed post; the next assertion
        // checks the job's result now holds the picked file.
        assertTrue(result.getBooleanExtra("multi_photo_info_change", false));
        assertTrue(result.getBooleanExtra("multi_photo_update_result", false));
        assertEquals(SSZMediaActivityTest.photoPath,
                SSZMediaManager.getInstance().getMultiImagePostResult(jobId).getFiles().get(0).getPath());
    }

    /** Back on the album turns to the camera page; back there leaves, and, unlike the take page, the job goes on. */
    @Test
    public void backTurnsToTheCameraThenLeavesWithTheJobKept() throws IOException, InterruptedException {
        openFromPublishPage(0);
        // Jumps straight to page 1 without animation so the album grid is the page shown before
        // back is tried.
        page.viewPager2.setCurrentItem(1, false);
        grid();
        assertEquals(1, page.getPageType());
        // The first back is consumed (true) and turns the pager to the camera page instead of
        // finishing.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.viewPager2.getCurrentItem());
        assertFalse(page.isFinishing());

        // false means back is not consumed on the camera page and the activity may leave; the job
        // must still exist afterwards.
        assertFalse(page.onBackKeyPressed());
        assertNotNull(SSZMediaManager.getInstance().getJob(jobId));
    }

    /** An album-only job leaves on the first back, keeping its job. */
    @Test
    public void albumOnlyLeavesAtOnce() throws IOException, InterruptedException {
        // Integration type 2 gives an album-only job, where the first onBackKeyPressed already
        // returns false.
        openFromPublishPage(2);
        grid();
        assertFalse(page.onBackKeyPressed());
        assertNotNull(SSZMediaManager.getInstance().getJob(jobId));
    }
}
