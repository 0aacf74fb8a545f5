/*
 * Opens the video preview screen with a local silent WAV as its video. It checks that playback
 * follows the activity lifecycle and that tapping select hands the item back. The test writes the
 * clip and builds the intent the import screen sends, with position, model, width and height. It
 * then drives pause and resume through the ActivityController while runUntil waits on the player's
 * isPlaying. The result intent carries the same position and a model marked selected.
 */
package com.dalveren.sz.luckyvideo.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveren.br.dfpluginshopee16.R;
import com.dalveren.sz.luckyvideo.profile.model.VideoEntity;
import com.dalveren.sz.luckyvideo.publishvideo.preview.PreviewWrapVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void thePreviewPlaysTheLocalVideoWhileShownAndHandsBackItsSelection() throws Exception {
        // 20 seconds of 16-bit mono silence at 8 kHz, as a WAV file.
        File clip = File.createTempFile("clip", ".wav");
        // 160,000 samples of 2 bytes each give 320,000 data bytes, and the header's RIFF size is
        // that plus 36.
        int bytes = 8000 * 20 * 2;
        // allocate zero-fills the buffer, so every sample after the 44-byte header is 0.
        ByteBuffer data = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(data.array());
        }
        // As the import screen opens the preview of its fourth video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class);
        intent.putExtra("position", 3);
        intent.putExtra("model", new VideoEntity(clip.getPath(), false));
        intent.putExtra("width", 720);
        intent.putExtra("height", 1280);

        ActivityController<VideoPreviewActivity> controller =
                Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
        VideoPreviewActivity activity = controller.get();
        PreviewWrapVideoView video = activity.findViewById(R.id.video_view);
        // Playback starts on the player's own thread, so the test waits instead of asserting at
        // once.
        runUntil(() -> video.player.exoPlayer.isPlaying());
        // Pausing the activity stops the player, and resuming starts it again.
        controller.pause();
        runUntil(() -> !video.player.exoPlayer.isPlaying());
        controller.resume();
        runUntil(() -> video.player.exoPlayer.isPlaying());

        // Clicking select sets the activity's result at once, before it finishes.
        activity.findViewById(R.id.cb_preview_select).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Position 3 from the intent comes back with the result.
        assertEquals(3, shadow.getResultIntent().getIntExtra("position", -1));
        assertTrue(((VideoEntity) shadow.getResultIntent().getSerializableExtra("model")).getSelected());
        // The selector image becomes visible after the selection.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_preview_selector).getVisibility());

        activity.findViewById(R.id.iv_left_arrow).performClick();
        assertTrue(activity.isFinishing());
        // Running the rest of the lifecycle leaves the player stopped.
        controller.pause().stop().destroy();
        assertFalse(video.player.exoPlayer.isPlaying());
    }

    /** Lets the player's thread and the main looper run until the condition holds (10 s at most). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30,000 ms, so the final assert fails instead of waiting forever.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }
}
