/*
 * Drives the recycle card video view through its view manager's commands and through its native
 * module, with a generated 20-second silent WAV as the item's media. The host records each event
 * as view id plus event name, for example 7:OnPlayingEvent. runUntil pumps the main looper until
 * the expected event appears. The module path attaches the view to a resumed ReactPage and
 * addresses it by ReactPage.TAG and view id 7. Another tag gets no playback, and an unknown id
 * gets a rejection.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.sz.luckyvideo.nativeplayer.bridge.SSZLVRecycleCardVideoViewModule;
import com.dalveren.app.react.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Arguments is listed as instrumented so that the ShadowArguments shadow can replace its methods
 * under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class SszLvRecycleCardVideoViewViewManagerTest {

    @Test
    public void theHostsCardVideoPlaysItsItemAndSendsItsStatesToThePage() throws Exception {
        ReactHost host = new ReactHost();
        SszLvRecycleCardVideoViewViewManager manager = host.viewManager("SSZLVRecycleCardVideoView");
        NativePlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        // Events are recorded under this id, as in 7:OnBufferEndEvent.
        view.setId(7);

        manager.setPlaceHolder(view, JavaOnlyMap.of("mediaId", "m1", "url", Uri.fromFile(silence()).toString()));
        // Called as the React renderer would call it after setting props, and the test then waits
        // for buffering to end before it plays.
        manager.onAfterUpdateTransaction(view);
        runUntil(host, () -> host.events.contains("7:OnBufferEndEvent"));
        // Commands are sent by the ids from getCommandsMap, and play takes no arguments, so null
        // is passed.
        manager.receiveCommand(view, manager.getCommandsMap().get("play"), null);
        runUntil(host, () -> host.events.contains("7:OnPlayingEvent"));
        // 20,000 ms matches the WAV: 160,000 frames at 8,000 frames per second.
        assertEquals(20_000, view.getDuration());

        // seekTo takes milliseconds, so 5,000 is 5 seconds into the 20-second clip.
        manager.receiveCommand(view, manager.getCommandsMap().get("seekTo"), JavaOnlyArray.of(5_000));
        manager.receiveCommand(view, manager.getCommandsMap().get("pause"), null);
        runUntil(host, () -> host.events.contains("7:OnPauseEvent"));
        // At least 5,000, because playback may move past the seek point before the pause takes
        // effect.
        assertTrue(view.getCurrentPosition() >= 5_000);
        manager.receiveCommand(view, manager.getCommandsMap().get("destroy"), null);
        assertTrue(host.events.contains("7:OnRecycleEvent"));
        // After destroy the view reports a duration of 0.
        assertEquals(0, view.getDuration());
    }

    @Test
    public void theHostsCardModuleDrivesThePagesCardByItsTagAndIgnoresOtherPages() throws Exception {
        ReactHost host = new ReactHost();
        SszLvRecycleCardVideoViewViewManager manager = host.viewManager("SSZLVRecycleCardVideoView");
        SSZLVRecycleCardVideoViewModule module = host.nativeModule("SSZLVRecycleCardVideoViewModule");
        NativePlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        view.setId(7);
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        page.setContentView(view);
        host.context.onHostResume(page);
        manager.setPlaceHolder(view, JavaOnlyMap.of("mediaId", "m1", "url", Uri.fromFile(silence()).toString()));
        manager.onAfterUpdateTransaction(view);
        runUntil(host, () -> host.events.contains("7:OnBufferEndEvent"));

        // ReactPage.TAG + 1 names another page, so the view must not play.
        module.play(ReactPage.TAG + 1, 7, "", null);
        // Idles for 100 ms so that a misrouted play would have time to show up before the assert
        // that it did not.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(host.events.contains("7:OnPlayingEvent"));
        module.play(ReactPage.TAG, 7, "", null);
        runUntil(host, () -> host.events.contains("7:OnPlayingEvent"));
        // The module takes the seek position as JSON, in milliseconds, under seekTime.
        module.seekTo(ReactPage.TAG, 7, "{\"seekTime\":5000}", null);
        module.pause(ReactPage.TAG, 7, "", null);
        runUntil(host, () -> host.events.contains("7:OnPauseEvent"));
        // getDuration answers through a promise, and idling the main looper inside call lets a
        // posted answer arrive.
        assertEquals("{\"duration\":20000}", ReactHost.call(answer -> {
            module.getDuration(ReactPage.TAG, 7, "", answer.promise);
            ShadowLooper.idleMainLooper();
        }));
        String status = ReactHost.call(answer -> {
            module.getPlayerStatus(ReactPage.TAG, 7, answer.promise);
            ShadowLooper.idleMainLooper();
        });
        // The status string is matched only in part: position 5000 after the seek and pause,
        // duration 20000, not playing. The full status is the failure message.
        assertTrue(status, status.contains("\"currentPosition\":5000,\"duration\":20000,\"playing\":false"));
        module.destroy(ReactPage.TAG, 7, "", null);
        ShadowLooper.idleMainLooper();
        assertTrue(host.events.contains("7:OnRecycleEvent"));
        // View 8 was never created, so getPlayerStatus rejects, and call shows the rejection as
        // reject: plus its message.
        assertEquals("reject:native player getPlayerStatus null", ReactHost.call(answer -> {
            module.getPlayerStatus(ReactPage.TAG, 8, answer.promise);
            ShadowLooper.idleMainLooper();
        }));
    }

    /** 20 seconds of 16-bit mono silence at 8 kHz in a local WAV file. */
    private static File silence() throws Exception {
        // A 44-byte RIFF/WAVE PCM header followed by the samples, all little-endian.
        File wav = File.createTempFile("card", ".wav");
        int frames = 8000 * 20;
        // allocate zero-fills the buffer, so every sample after the header is 0, which is silence.
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // For 160,000 frames the data is 320,000 bytes and the RIFF size is 320,036. Byte rate
        // 16,000 is 8,000 Hz times 2 bytes, block align is 2, and there are 16 bits per sample.
        data.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(data.array());
        }
        return wav;
    }

    /** Lets the player's thread and the main looper run until the condition holds (10 s at most); the failure names the events sent. */
    private static void runUntil(ReactHost host, BooleanSupplier condition) throws InterruptedException {
        // The loop gives up after 30,000 ms, and the final assert then fails with the recorded
        // events as its message.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(host.events.toString(), condition.getAsBoolean());
    }
}
