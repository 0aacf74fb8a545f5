/*
 * Tests MMSPlaybackControlModule with two player views made by RnMmsPlayerViewManagerV2 under page
 * control id 5, in rows 0 and 1. updateVideoList gives the page its list and start row; focusPage
 * plays the view in the start row; and lossFocusPage with isDestroy set stops play and removes the
 * page from getPlaybackControlInfo. A silent WAV gives each player something real to prepare.
 * playRequested reads the player's play-when-ready flag, and runUntil polls because playback state
 * changes on player threads.
 */
package com.dalveren.sz.mmsplayer.autoplay.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dalveren.app.react.ReactHost;
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView;
import com.dalveren.sz.rnUpgrade.RnMmsPlayerViewManagerV2;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MMSPlaybackControlModuleTest {

    @Test
    public void theFocusedPagePlaysItsStartVideoAndPausesItWhenItLosesFocus() throws Exception {
        ReactHost host = new ReactHost();
        MMSPlaybackControlModule module = host.nativeModule("MMSPlaybackControlModule");
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        String source = Uri.fromFile(silentWav()).toString();
        MmsPlayerView first = pageView(host, manager, source, 0);
        MmsPlayerView second = pageView(host, manager, source, 1);
        // The first %d fills the row and the second the vid; both items share scene 9 and the same
        // source.
        String item = "{\"sceneId\":9,\"indexPath\":{\"section\":0,\"row\":%d},\"source\":\"" + source + "\",\"vid\":\"v%d\"}";

        // The start row is 1, so the second view should play and the first should not.
        assertEquals("{\"error\":0}", ReactHost.call(a -> module.updateVideoList("{\"pageControlId\":5,"
                + "\"startPlayIndexPath\":{\"section\":0,\"row\":1},\"focusVideoList\":["
                + String.format(item, 0, 0) + "," + String.format(item, 1, 1) + "]}", a.promise)));
        assertEquals("{\"error\":0}", ReactHost.call(a -> module.focusPage("{\"pageControlId\":5}", a.promise)));
        runUntil(() -> playRequested(second));
        assertFalse(playRequested(first));
        String info = ReactHost.call(a -> module.getPlaybackControlInfo("{\"sceneIds\":[9]}", a.promise));
        // prepareCount 2 matches the two views prepared in pageView.
        assertTrue(info, info.contains("{\"pageControlId\":5,") && info.contains("\"prepareCount\":2,"));

        ReactHost.call(a -> module.lossFocusPage("{\"pageControlId\":5,\"isDestroy\":true}", a.promise));
        runUntil(() -> !playRequested(second));
        // After the page is lost with isDestroy true, scene 9 reports no data.
        assertEquals("{\"error\":0,\"data\":[]}", ReactHost.call(a -> module.getPlaybackControlInfo("{\"sceneIds\":[9]}", a.promise)));
        // An item without a source is rejected with error 10001.
        assertEquals("{\"error\":10001,\"errorMessage\":\"invalid format\"}",
                ReactHost.call(a -> module.updateVideoList("{\"pageControlId\":5,\"focusVideoList\":[{\"sceneId\":9,"
                        + "\"indexPath\":{\"section\":0,\"row\":0},\"vid\":\"v0\"}]}", a.promise)));
    }

    /** A player view of the page's auto-play control at the row, its video prepared. */
    private static MmsPlayerView pageView(ReactHost host, RnMmsPlayerViewManagerV2 manager, String source, int row) {
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        manager.setSource(view, source);
        manager.setAutoPlayControlInfo(view, JavaOnlyMap.of("useAutoPlayControl", true, "pageControlId", 5,
                "indexPath", JavaOnlyMap.of("section", 0, "row", row)));
        // Applies the properties set above, as React does after a batch of props; the view's
        // player is set up here.
        manager.onAfterUpdateTransaction(view);
        return view;
    }

    /** Whether the view's player was told to play (its start under the test runner is the player library's). */
    private static boolean playRequested(MmsPlayerView view) {
        try {
            // Reads the view's private player field by reflection; a view with no player counts as
            // not playing.
            Field field = MmsPlayerView.class.getDeclaredField("player");
            field.setAccessible(true);
            ExoPlayer player = (ExoPlayer) field.get(view);
            return player != null && player.getPlayWhenReady();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 20 seconds of 16-bit mono silence at 8 kHz. */
    private static File silentWav() throws Exception {
        File wav = File.createTempFile("clip", ".wav");
        // Worked: 8000 samples a second for 20 s gives 160000 frames, 2 bytes each, so 320000 data
        // bytes after the 44-byte header. The RIFF size is 36 + 320000, and the fmt chunk declares
        // PCM, 1 channel, 8000 Hz, 16000 bytes a second, 2-byte frames and 16 bits.
        int frames = 8000 * 20;
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(data.array());
        }
        return wav;
    }

    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass advances the main looper 10 ms of simulated time, then sleeps 5 ms of real
            // time so player threads can progress; the condition is asserted after 30 s at most.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }
}
