/*
 * Robolectric tests of the cover edit page, each launched with an intent carrying a job id whose
 * video-cover config coverJump set up first. The helper creates a media job with business id 1003,
 * writes a small file into the cache directory as the video, and puts a config holding that path
 * and a 1500 ms time on the manager's cover chooser under the job id. The tests then run the
 * activity through setup and check its view model, menu, player input and back handling, and that
 * it closes when the config is gone.
 */
package com.dalveren.sz.mediasdk.coverchoose.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.cover.SSZMECustomVideoCoverConfig;
import com.dalveren.sz.mediasdk.coverchoose.ui.SSZCoverPageMenuContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaCoverEditActivityTest {

    /** A job whose cover page takes its frame 1.5 s into a video file. */
    private static Intent coverJump() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        // Every call writes to the same name, cover.mp4, so all jobs made here point at one path
        // that is rewritten each time.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        SSZMECustomVideoCoverConfig config = new SSZMECustomVideoCoverConfig();
        config.setJobId(jobId);
        config.setVideoPath(video.getPath());
        // The first test expects the view model to report exactly this 1500 ms after setup.
        config.setCurrentTimeMillis(1500L);
        SSZMediaManager.getInstance().getCoverChooser().a.put(jobId, config);
        // The tests rely on the activity finding its job through this extra key.
        return new Intent(RuntimeEnvironment.getApplication(), SSZMediaCoverEditActivity.class)
                .putExtra("choose_cover_job_id", jobId);
    }

    /**
     * The cover page opens on the job's video at the chosen time with its menu; an unchanged page
     * closes on back with result 11, an edited one asks first.
     */
    @Test
    public void coverPageOpensOnTheJobsVideoAndClosesOnBack() throws Exception {
        ActivityController<SSZMediaCoverEditActivity> controller =
                Robolectric.buildActivity(SSZMediaCoverEditActivity.class, coverJump()).setup();
        SSZMediaCoverEditActivity page = controller.get();
        assertFalse(page.isFinishing());
        assertNotNull(page.getCoverController());
        assertEquals(1500L, page.getViewModel().getCurrentTimeMillis());
        SSZCoverPageMenuContainerView menu = page.findViewById(R.id.menu_container);
        assertEquals(View.VISIBLE, menu.addTextLayout.getVisibility());

        // Nothing has touched the view model's time yet, so back takes the unchanged path.
        page.onBackKeyPressed();
        assertTrue(page.isFinishing());
        assertEquals(11, shadowOf(page).getResultCode());

        // A separate job and page keep this edit away from the page that already finished.
        SSZMediaCoverEditActivity edited =
                Robolectric.buildActivity(SSZMediaCoverEditActivity.class, coverJump()).setup().get();
        // Moving the time from 1500 to 3000 ms is what makes the page count as edited, so cancel
        // shows a dialog instead of finishing.
        edited.getViewModel().setCurrentTimeMillis(3000L);
        edited.findViewById(R.id.cancel_btn).performClick();
        assertFalse(edited.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void playerIsHandedTheVideoAsAVideo() throws Exception {
        SSZMediaCoverEditActivity page =
                Robolectric.buildActivity(SSZMediaCoverEditActivity.class, coverJump()).setup().get();
        assertEquals("video", page.getPlayer().getMediaList().get(0).mediaType);
    }

    /** Without a cover config for the job the page has nothing to show and closes. */
    @Test
    public void pageWithoutCoverConfigCloses() throws Exception {
        Intent jump = coverJump();
        // The clear runs after coverJump returns, so the intent still names a real job and only
        // the config is missing at launch.
        SSZMediaManager.getInstance().getCoverChooser().a.clear();
        SSZMediaCoverEditActivity page =
                Robolectric.buildActivity(SSZMediaCoverEditActivity.class, jump).setup().get();
        assertTrue(page.isFinishing());
    }
}
