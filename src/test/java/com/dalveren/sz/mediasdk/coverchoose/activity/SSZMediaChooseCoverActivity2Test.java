/*
 * Exercises the cover choosing page under Robolectric with a fake video served by
 * ShadowMediaMetadataRetriever. The first test creates a job, gives the retriever a duration, a
 * size and two frames for the video path, and stores a cover config for the job. It then opens the
 * page by job id, taps the slider at the strip's middle and confirms. The second test checks that
 * the page closes at once when there is no usable config or video. Frames appear asynchronously,
 * so await polls for them while running the main looper.
 */
package com.dalveren.sz.mediasdk.coverchoose.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.cover.SSZMECustomVideoCoverConfig;
import com.dalveren.sz.videoengine.view.SSZStaticSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaChooseCoverActivity2Test {

    /**
     * Colour of the top-left pixel, or 0 when no frame is shown yet; the frames here are solid, so
     * one pixel stands for the whole frame.
     */
    private static int colorOf(Bitmap frame) {
        return frame == null ? 0 : frame.getPixel(0, 0);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round so
     * results posted back to it are delivered. It returns silently on timeout and leaves the
     * caller's assertion to fail.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The cover choosing page opens on the job's cover config and shows the frame at its time;
     * dragging the frame to the strip's middle shows the video's middle frame, and confirm hands
     * that time back to the job's cover config and closes with RESULT_OK.
     */
    @Test
    public void draggedFrameIsTheConfirmedCover() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover2.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        String path = video.getPath();
        // Keys 9, 18 and 19 are MediaMetadataRetriever's duration, width and height: a 5120 ms
        // video, 108 by 192 pixels.
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "5120");
        ShadowMediaMetadataRetriever.addMetadata(path, 18, "108");
        ShadowMediaMetadataRetriever.addMetadata(path, 19, "192");
        Bitmap first = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        Bitmap middle = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
        middle.eraseColor(Color.BLUE);
        // Frames are keyed in microseconds: red at 1 s, the config's start time, and blue at 2.56
        // s, half of 5120 ms.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, first);
        ShadowMediaMetadataRetriever.addFrame(path, 2_560_000L, middle);
        SSZMECustomVideoCoverConfig config = new SSZMECustomVideoCoverConfig();
        config.setJobId(jobId);
        config.setVideoPath(path);
        config.setCurrentTimeMillis(1000L);
        // The page reads this same config object by job id and writes the chosen time back into
        // it, as the last assertion checks.
        SSZMediaManager.getInstance().getCoverChooser().a.put(jobId, config);

        Intent jump = new Intent(RuntimeEnvironment.getApplication(), SSZMediaChooseCoverActivity2.class)
                .putExtra("choose_cover_job_id", jobId);
        SSZMediaChooseCoverActivity2 page =
                Robolectric.buildActivity(SSZMediaChooseCoverActivity2.class, jump).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(jobId, page.getJobId());
        SSZStaticSurfaceView cover = page.findViewById(R.id.sv_chosen_cover);
        // The page starts on the frame at 1000 ms, which is the red one.
        await(() -> cover.getFrame() != null);
        assertEquals(Color.RED, colorOf(cover.getFrame()));

        // The strip spans the screen width less 2 * n(page, 16) and holds 12 cells. x is the first
        // cell's centre plus half of the 11 cells to the last cell's centre, which is the midpoint
        // of the strip. With a cell of 80, x = 40 + 440 = 480.
        int cell = (page.getResources().getDisplayMetrics().widthPixels - 2 * androidx.appcompat.c.n(page, 16)) / 12;
        float x = cell / 2f + cell * 11 * 0.5f;
        long now = SystemClock.uptimeMillis();
        View slider = page.findViewById(R.id.cover_slider);
        // A down and an up at the same point act as a tap on the slider, which moves the cover to
        // the time under x: 2560 ms of 5120 ms.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0));
        await(() -> colorOf(cover.getFrame()) == Color.BLUE);
        assertEquals(Color.BLUE, colorOf(cover.getFrame()));

        // Confirm writes 2560 ms into the config and finishes the page with RESULT_OK.
        page.findViewById(R.id.confirm_button).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(2560L, config.getCurrentTimeMillis());
    }

    /** A job without a cover config, or whose video file is gone, has no cover to choose: the page closes. */
    @Test
    public void pageWithoutCoverOrVideoCloses() {
        // A job with a default general config and no cover config: the page finishes during setup.
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(new SSZMediaGeneralConfig()).build());
        Intent jump = new Intent(RuntimeEnvironment.getApplication(), SSZMediaChooseCoverActivity2.class)
                .putExtra("choose_cover_job_id", jobId);
        assertTrue(Robolectric.buildActivity(SSZMediaChooseCoverActivity2.class, jump).setup().get().isFinishing());

        SSZMECustomVideoCoverConfig config = new SSZMECustomVideoCoverConfig();
        config.setJobId(jobId);
        // This file is never created, so the config points at no video and the page also finishes.
        config.setVideoPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath());
        SSZMediaManager.getInstance().getCoverChooser().a.put(jobId, config);
        assertTrue(Robolectric.buildActivity(SSZMediaChooseCoverActivity2.class, jump).setup().get().isFinishing());
    }
}
