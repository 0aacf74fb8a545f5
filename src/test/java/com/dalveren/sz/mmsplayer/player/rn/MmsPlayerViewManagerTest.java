/*
 * Exercises the React Native player view manager, its audio-focus module and its player-view
 * module through a ReactHost under Robolectric. Each test builds a view through the manager and
 * feeds it props as JavaOnlyMap and JavaOnlyArray values. It then checks the URL the view
 * resolves, the recycle callbacks it fires, or the play and pause states it reports through a
 * proxied PlayerEventListener. playingView writes a silent WAV file and returns once playback has
 * started. runUntil pumps the main looper while the player's own thread works, so assertions after
 * it see the state changes. Module calls find a player by page tag and view id, so those tests
 * first resume a ReactPage on the host context.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerEventListener;
import com.dalveren.sz.rnUpgrade.RnMmsPlayerViewManagerV2;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MmsPlayerViewManagerTest {

    /**
     * Builds one format entry in the shape the manager reads: an integer "format" number and the
     * "url" to play for it.
     */
    private static JavaOnlyMap format(int number, String url) {
        return JavaOnlyMap.of("format", number, "url", url);
    }

    @Test
    public void theHostsPlayerViewPlaysTheChosenFormatAndIsReleasedByItsCommand() {
        ReactHost host = new ReactHost();
        // The manager is looked up by its registered JS name rather than constructed, so the
        // host's registration is covered too.
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));

        // Both default_format and formats list format 1; the formats list also carries format 2,
        // which setFormat then selects.
        manager.setMmsData(view, JavaOnlyMap.of("vid", "v1",
                "default_format", format(1, "http://127.0.0.1:8080/v1_360.mp4"),
                "formats", JavaOnlyArray.of(format(1, "http://127.0.0.1:8080/v1_360.mp4"),
                        format(2, "http://127.0.0.1:8080/v1_720.mp4"))));
        manager.setFormat(view, 2);
        // resolveUrl gives the URL for the chosen format, so choosing 2 yields the 720 entry from
        // the formats list.
        assertEquals("http://127.0.0.1:8080/v1_720.mp4", view.resolveUrl());

        List<String> recycled = new ArrayList<>();
        // Records each reason handed to the recycle callbacks; the destroy command is expected to
        // deliver "destroy" exactly once.
        view.addPlayRecycleCallback(recycled::add);
        // Applies the props set so far before the command is sent, as React does at the end of a
        // prop batch.
        manager.onAfterUpdateTransaction(view);
        // Commands are sent by the id that getCommandsMap assigns to the name, with no arguments.
        manager.receiveCommand(view, manager.getCommandsMap().get("destroy"), null);
        assertEquals(List.of("destroy"), recycled);
    }

    @Test
    public void formatsThatDoNotConvertAreSkippedAndAnUnknownFormatFallsBackToTheDefault() {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        // The list holds a null entry, which can't convert to a format, followed by a format 3
        // entry, which can.
        JavaOnlyArray formats = new JavaOnlyArray();
        formats.pushNull();
        formats.pushMap(format(3, "http://127.0.0.1:8080/v2_1080.mp4"));

        manager.setMmsData(view, JavaOnlyMap.of("vid", "v2",
                "default_format", format(1, "http://127.0.0.1:8080/v2_360.mp4"), "formats", formats));
        // Format 9 is in neither list, so the view is expected to fall back to the default, format
        // 1.
        manager.setFormat(view, 9);
        assertEquals("http://127.0.0.1:8080/v2_360.mp4", view.resolveUrl());

        // A map holding only a timestamp is a latency probe: the video stays.
        manager.setMmsData(view, JavaOnlyMap.of("timestamp", (double) System.currentTimeMillis()));
        // Format 3 still resolves after the probe, which shows the earlier formats list was kept,
        // including the entry after the skipped null.
        manager.setFormat(view, 3);
        assertEquals("http://127.0.0.1:8080/v2_1080.mp4", view.resolveUrl());
        // onRecycle is exported as a direct event type so JS can subscribe to it.
        assertTrue(manager.getExportedCustomDirectEventTypeConstants().containsKey("onRecycle"));
    }

    @Test
    public void propsClearedInJsLeaveThePlayerViewsVideoAsItWas() {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        manager.setMmsData(view, JavaOnlyMap.of("vid", "v3",
                "default_format", format(1, "http://127.0.0.1:8080/v3_360.mp4")));

        // The cast selects the ReadableMap overload of setMmsData; null is what arrives when JS
        // clears the prop.
        manager.setMmsData(view, (ReadableMap) null);
        manager.setAutoPlayControlInfo(view, null);
        // After both nulls the view still resolves the default format of v3.
        assertEquals("http://127.0.0.1:8080/v3_360.mp4", view.resolveUrl());
    }

    @Test
    public void theHostsAudioModuleTakesAndGivesBackThePlayersAudioFocus() {
        ReactHost host = new ReactHost();
        RnMmsAudioManagerModule module = host.nativeModule("MmsAudioManagerModule");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        // ReactHost.call runs the lambda with a promise and returns the settled value as a string;
        // here the module answers "true".
        assertEquals("true", ReactHost.call(answer -> module.requestAudioFocus(answer.promise)));
        // Robolectric's audio shadow keeps the last focus request, so this checks that the request
        // was made for the music stream.
        assertEquals(AudioManager.STREAM_MUSIC, Shadows.shadowOf(audio).getLastAudioFocusRequest().streamType);
        assertEquals("true", ReactHost.call(answer -> module.releaseAudioFocus(answer.promise)));
    }

    @Test
    public void theHostsPlayerViewPlaysALocalFileAndPausesOnItsCommands() throws Exception {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        List<String> states = new ArrayList<>();
        MmsPlayerView view = playingView(host, manager, states);
        // The clip holds 160000 frames at 8000 per second, which is 20000 ms.
        assertEquals(20_000, view.getDuration());

        manager.receiveCommand(view, manager.getCommandsMap().get("pause"), null);
        // Each command waits for the listener to report its state before the next one, because
        // playback runs on the player's thread.
        runUntil(() -> states.contains("onPause"));
        manager.receiveCommand(view, manager.getCommandsMap().get("play"), null);
        // Three entries are expected: the first onPlaying from playingView, onPause, then
        // onPlaying again after play.
        runUntil(() -> states.size() == 3);
        assertEquals(List.of("onPlaying", "onPause", "onPlaying"), states);
        // Destroy releases the player so its thread does not keep running after the test.
        manager.receiveCommand(view, manager.getCommandsMap().get("destroy"), null);
    }

    @Test
    public void theHostsPlayerViewModuleDrivesThePagesPlayerByTagAndIgnoresOtherPages() throws Exception {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        RnMmsPlayerViewModule module = host.nativeModule("SSZMMSPlayerViewModule");
        List<String> states = new ArrayList<>();
        MmsPlayerView view = playingView(host, manager, states);
        // The module finds the player by view id inside the page with the given tag, so the view
        // gets id 42 and becomes the content of a resumed ReactPage.
        view.setId(42);
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        page.setContentView(view);
        // onHostResume makes this page the host's current activity, which is where the module
        // searches.
        host.context.onHostResume(page);

        // A tag one above the page's does not match, so after 100 ms of looper time the state list
        // must still hold only the first onPlaying.
        module.pause(ReactPage.TAG + 1, 42, "", null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("onPlaying"), states);
        module.pause(ReactPage.TAG, 42, "", null);
        runUntil(() -> states.contains("onPause"));
        // The duration is answered on the main looper, so the looper is idled inside the call
        // before the promise value is read; the JSON carries the clip length in milliseconds.
        assertEquals("{\"duration\":20000}", ReactHost.call(answer -> {
            module.getDuration(ReactPage.TAG, 42, "", answer.promise);
            ShadowLooper.idleMainLooper();
        }));
        module.play(ReactPage.TAG, 42, "", null);
        runUntil(() -> states.size() == 3);
        assertEquals(List.of("onPlaying", "onPause", "onPlaying"), states);
        module.destroy(ReactPage.TAG, 42, "", null);
        ShadowLooper.idleMainLooper();
        // After destroy the view reports a duration of 0.
        assertEquals(0, view.getDuration());
    }

    @Test
    public void theModuleAnswersTheErrorReplyForATagThatHoldsNoPlayer() {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewModule module = host.nativeModule("SSZMMSPlayerViewModule");
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        // A plain View with id 42 is placed where the player would be, so the tag and id match but
        // the view is not a player.
        View other = new View(page);
        other.setId(42);
        page.setContentView(other);
        host.context.onHostResume(page);

        // Both requests are expected to reply with "error":1: the info request finds a non-player
        // under id 42, and the duration request names id 43, which no view has.
        String info = ReactHost.call(answer -> {
            module.getVideoInfo(ReactPage.TAG, 42, "{\"infoKeys\":[\"vid\"]}", answer.promise);
            ShadowLooper.idleMainLooper();
        });
        String duration = ReactHost.call(answer -> {
            module.getDuration(ReactPage.TAG, 43, "", answer.promise);
            ShadowLooper.idleMainLooper();
        });
        // The reply itself is the assertion message, so a failure shows what came back.
        assertTrue(info, info.contains("\"error\":1"));
        assertTrue(duration, duration.contains("\"error\":1"));
    }

    /**
     * A player view of the host's view manager playing 20 seconds of 16-bit mono silence at 8 kHz
     * from a local WAV file, over and over; its play and pause states go to the list.
     */
    private MmsPlayerView playingView(ReactHost host, RnMmsPlayerViewManagerV2 manager, List<String> states)
            throws Exception {
        File wav = File.createTempFile("clip", ".wav");
        // 8000 frames per second for 20 seconds gives 160000 frames, each a single 2-byte sample
        // since the clip is mono.
        int frames = 8000 * 20;
        // 44 bytes is the canonical RIFF/WAVE header; the sample bytes are left at zero, which is
        // silence in 16-bit PCM.
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size (36 plus data bytes), fmt chunk size 16, PCM format 1,
        // one channel, 8000 Hz, byte rate 16000 (8000 × 2), block align 2, 16 bits per sample,
        // then the data chunk of frames × 2 bytes; all values are little-endian as the format
        // requires.
        data.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(data.array());
        }
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        // A dynamic proxy implements the listener so only onPlaying and onPause need handling;
        // every other callback is ignored.
        view.setToNativePlayCallback((PlayerEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPlaying") || method.getName().equals("onPause")) {
                        states.add(method.getName());
                    }
                    return null;
                }));
        // Source, autoplay and repeat are set as props and applied together by
        // onAfterUpdateTransaction; repeat keeps the clip looping so playback does not end during
        // a test.
        manager.setSource(view, Uri.fromFile(wav).toString());
        manager.setAutoPlay(view, true);
        manager.setIsRepeat(view, true);
        manager.onAfterUpdateTransaction(view);
        // Returns only after playback has been reported, so callers start with a playing view and
        // one onPlaying in the list.
        runUntil(() -> states.contains("onPlaying"));
        return view;
    }

    /** Lets the player's thread and the main looper run until the condition holds (10 s at most). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds of real time; each round idles the main looper for 10 ms of
        // its clock and sleeps 5 ms so the player thread can post to it.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Checked once more after the loop so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
