/*
 * Two tests cover the one-clip template album. Each writes a real JPEG into the cache, points
 * SSZMediaActivityTest's shared photo path at it, registers that class's provider under the media
 * store authority and creates a job. The first test goes through LAUNCHER from a plain host
 * activity, takes the intent it started for a result and builds the page from that intent. The
 * second builds the page from a "global_config" extra and recreates it. Both poll the album
 * fragment's grid and expect exactly one item.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaTemplateOneClipAlbumActivityTest {

    @After
    public void endJobs() {
        // Exits the shared manager so the job each test created does not leak into the next test.
        SSZMediaManager.getInstance().exitMediaSDK();
    }

    /** The launcher opens the one-clip album on the job for result 114; its grid lists the store's photo. */
    @Test
    public void theLauncherOpensTheAlbumOverTheStoresMedia() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is an 80×60 bitmap encoded as JPEG at quality 90, so the file holds real
            // image data.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The shared static path is set before the provider is registered, so it is in place
        // before the page issues any query.
        SSZMediaActivityTest.photoPath = photo.getPath();
        Robolectric.setupContentProvider(SSZMediaActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        // A bare Activity is the host, so its shadow records the launcher's startActivityForResult
        // instead of running the album.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SSZMediaTemplateOneClipAlbumActivity.LAUNCHER.startAlbum(host,
                SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig(), "click");
        // The recorded launch gives both the intent and its request code; 114 is expected.
        ShadowActivity.IntentForResult jump = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(114, jump.requestCode);

        SSZMediaTemplateOneClipAlbumActivity page =
                Robolectric.buildActivity(SSZMediaTemplateOneClipAlbumActivity.class, jump.intent).setup().get();
        assertFalse(page.isFinishing());
        // The page must report the job created above, which shows the job reached it through the
        // global config the launcher was given.
        assertEquals(jobId, page.getJobId());
        SSZNewMediaFragment album = (SSZNewMediaFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.media_sdk_album_root_view);
        RecyclerView grid = null;
        // The grid is null until the album fragment exists and has a view, which is cast to
        // RecyclerView. Polling stops once that view's adapter holds an item or after 200 rounds
        // of 10 ms.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = album.albumFragment == null ? null : (RecyclerView) album.albumFragment.getView();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** The page made anew, as on a rotation, shows its album again over the store's media. */
    @Test
    public void theAlbumShowsAgainWhenThePageIsMadeAnew() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SSZMediaActivityTest.photoPath = photo.getPath();
        Robolectric.setupContentProvider(SSZMediaActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // This config has no general config, unlike the launcher test.
        String jobId = SSZMediaManager.getInstance().createMediaJob(new SSZMediaGlobalConfig.Builder().build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSZMediaTemplateOneClipAlbumActivity.class)
                .putExtra("global_config", SSZMediaManager.getInstance().getJob(jobId).getGlobalConfig());
        ActivityController<SSZMediaTemplateOneClipAlbumActivity> controller =
                Robolectric.buildActivity(SSZMediaTemplateOneClipAlbumActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new instance, as a rotation would. The
        // fragment is looked up on controller.get() afterwards, because the old instance is gone.
        controller.recreate();
        SSZNewMediaFragment album = (SSZNewMediaFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.media_sdk_album_root_view);
        RecyclerView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = album.albumFragment == null ? null : (RecyclerView) album.albumFragment.getView();
        }
        // After recreation the grid again lists the store's single photo.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
