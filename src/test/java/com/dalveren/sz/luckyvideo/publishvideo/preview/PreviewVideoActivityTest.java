/*
 * Exercises the preview page under Robolectric. One test writes a real WAV clip so that the page's
 * player can play it, taps the video view to pause and resume it, then closes and tears down the
 * page. The other passes an image and checks that the video area is hidden. runUntil pumps the
 * main looper and sleeps between checks so the player's own thread can move on, then asserts the
 * condition.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dalveren.br.dfpluginshopee16.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    @Test
    public void thePreviewPlaysTheLocalVideoPausesOnATapAndCloses() throws Exception {
        // 20 seconds of 16-bit mono silence at 8 kHz, as a WAV file.
        File clip = File.createTempFile("clip", ".wav");
        // 8000 samples per second × 20 s × 2 bytes per sample = 320000 data bytes.
        int bytes = 8000 * 20 * 2;
        // The standard WAV header takes 44 bytes ahead of the samples. RIFF fields are
        // little-endian, hence the byte order.
        ByteBuffer data = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 320000, and the fmt chunk is 16 bytes long. The header gives PCM
        // format 1, 1 channel, 8000 Hz, a byte rate of 16000 (8000 × 2), block align 2 and 16
        // bits. The data chunk and its length follow. The samples are left zero, which is silence.
        data.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(data.array());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class);
        intent.putExtra("path", clip.getPath());
        intent.putExtra("width", 720);
        intent.putExtra("height", 1280);

        ActivityController<PreviewVideoActivity> controller =
                Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup();
        PreviewVideoActivity activity = controller.get();
        PreviewWrapVideoView video = activity.findViewById(R.id.video_view);
        // No "image" extra was given, so the image view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_image).getVisibility());
        // Playback starts by itself once the page is set up. The wait covers the player preparing
        // on its own thread.
        runUntil(() -> video.player.exoPlayer.isPlaying());

        // Each tap on the video view toggles between pause and play.
        video.performClick();
        runUntil(() -> !video.player.exoPlayer.isPlaying());
        video.performClick();
        runUntil(() -> video.player.exoPlayer.isPlaying());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // After the close button, the page is driven through pause, stop and destroy, and the
        // player must then be stopped.
        controller.pause().stop().destroy();
        assertFalse(video.player.exoPlayer.isPlaying());
    }

    @Test
    public void anImageHidesTheVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class);
        // Neither path exists; only which views are shown is checked.
        intent.putExtra("path", "/no/such/clip.mp4");
        intent.putExtra("image", "/no/such/cover.jpg");
        PreviewVideoActivity activity = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_video).getVisibility());
    }

    /** Lets the player's thread and the main looper run until the condition holds (10 s at most). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds from now, and the loop ends early as soon as the condition
        // holds.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // A timeout fails the test here rather than passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
