/*
 * Tests the cover chooser for a job whose cover config names a fake video. The shadow metadata
 * retriever supplies the video's metadata and two frames, red at 1 s and blue at 2.5 s. The test
 * opens the page at 1 s and expects red, then taps the middle of the frame strip. It expects blue
 * there, both as the current frame and on the chosen-cover view, and finally saves.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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
public class SSZMediaChooseCoverActivityTest {

    /**
     * A null frame counts as 0, which matches neither red nor blue, so a missing frame fails the
     * colour checks.
     */
    private static int colorOf(Bitmap frame) {
        return frame == null ? 0 : frame.getPixel(0, 0);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, idling the main looper; it never fails by itself
     * and leaves that to the assertions after it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The legacy cover chooser opens on the job's cover config at its time; dragging the frame to
     * the strip's middle shows the video's frame there (5.12 s less the last 120 ms, halved) as the
     * cover, and save closes the page.
     */
    @Test
    public void draggingTheFrameChoosesTheCover() throws Exception {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("1003");
        String jobId = SSZMediaManager.getInstance()
                .createMediaJob(new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "legacy_cover.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The bytes are never decoded; the page learns about the video only through the shadow
            // retriever, keyed by this path.
            out.write(new byte[]{1, 2, 3});
        }
        String path = video.getPath();
        // 5120 is the 5.12 s duration in milliseconds from the doc comment; 108 and 192 match the
        // frame bitmaps' size.
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "5120");
        ShadowMediaMetadataRetriever.addMetadata(path, 18, "108");
        ShadowMediaMetadataRetriever.addMetadata(path, 19, "192");
        ShadowMediaMetadataRetriever.addMetadata(path, 24, "0");
        Bitmap first = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        Bitmap middle = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
        middle.eraseColor(Color.BLUE);
        // Frame times are in microseconds: 1,000,000 is the starting 1000 ms, and 2,500,000 is the
        // middle of the adjusted 5000 ms.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, first);
        ShadowMediaMetadataRetriever.addFrame(path, 2_500_000L, middle);
        SSZMECustomVideoCoverConfig config = new SSZMECustomVideoCoverConfig();
        config.setJobId(jobId);
        config.setVideoPath("file://" + path);
        config.setCurrentTimeMillis(1000L);
        // The config is stored under the same job id the intent below carries.
        SSZMediaManager.getInstance().getCoverChooser().a.put(jobId, config);

        Intent jump = new Intent(RuntimeEnvironment.getApplication(), SSZMediaChooseCoverActivity.class)
                .putExtra("choose_cover_job_id", jobId)
                .putExtra("pre_page", "caption_page");
        SSZMediaChooseCoverActivity page =
                Robolectric.buildActivity(SSZMediaChooseCoverActivity.class, jump).setup().get();
        assertFalse(page.isFinishing());
        // 5120 less 120 ms gives 5000.
        assertEquals(5000L, page.adjustedVideoDurationMillis);
        await(() -> page.currentFrameBitmap != null);
        assertEquals(Color.RED, colorOf(page.currentFrameBitmap));

        // One strip cell is the screen width, less twice the value from that call, divided over
        // frameCount cells.
        int cell = (page.getResources().getDisplayMetrics().widthPixels
                - 2 * androidx.appcompat.c.n(page, 26)) / page.frameCount;
        // The first cell's centre plus half the distance to the last cell's centre is the strip's
        // middle; with 10 cells of 100 px that is 50 + 450 = 500.
        float x = cell / 2f + cell * (page.frameCount - 1) * 0.5f;
        long now = SystemClock.uptimeMillis();
        page.overlayThumbnailView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0));
        page.overlayThumbnailView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0));
        // The middle maps to half of 5000 ms, which is 2500 ms, and that time's frame is the blue
        // one.
        await(() -> page.currentTimeMillis == 2500L);
        assertEquals(2500L, page.currentTimeMillis);
        assertEquals(Color.BLUE, colorOf(page.currentFrameBitmap));
        assertEquals(Color.BLUE, colorOf(((SSZStaticSurfaceView) page.findViewById(R.id.sv_chosen_cover)).getFrame()));

        page.saveButton.performClick();
        assertTrue(page.isFinishing());
    }
}
