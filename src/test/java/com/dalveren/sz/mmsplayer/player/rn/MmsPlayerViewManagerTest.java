package com.dalveren.sz.mmsplayer.player.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.dalveren.app.react.ReactHost;
import com.dalveren.sz.rnUpgrade.RnMmsPlayerViewManagerV2;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MmsPlayerViewManagerTest {

    private static JavaOnlyMap format(int number, String url) {
        return JavaOnlyMap.of("format", number, "url", url);
    }

    @Test
    public void theHostsPlayerViewPlaysTheChosenFormatAndIsReleasedByItsCommand() {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));

        manager.setMmsData(view, JavaOnlyMap.of("vid", "v1",
                "default_format", format(1, "http://127.0.0.1:8080/v1_360.mp4"),
                "formats", JavaOnlyArray.of(format(1, "http://127.0.0.1:8080/v1_360.mp4"),
                        format(2, "http://127.0.0.1:8080/v1_720.mp4"))));
        manager.setFormat(view, 2);
        assertEquals("http://127.0.0.1:8080/v1_720.mp4", view.resolveUrl());

        List<String> recycled = new ArrayList<>();
        view.addPlayRecycleCallback(recycled::add);
        manager.onAfterUpdateTransaction(view);
        manager.receiveCommand(view, manager.getCommandsMap().get("destroy"), null);
        assertEquals(List.of("destroy"), recycled);
    }

    @Test
    public void formatsThatDoNotConvertAreSkippedAndAnUnknownFormatFallsBackToTheDefault() {
        ReactHost host = new ReactHost();
        RnMmsPlayerViewManagerV2 manager = host.viewManager("SSZMMSPlayerView");
        MmsPlayerView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        JavaOnlyArray formats = new JavaOnlyArray();
        formats.pushNull();
        formats.pushMap(format(3, "http://127.0.0.1:8080/v2_1080.mp4"));

        manager.setMmsData(view, JavaOnlyMap.of("vid", "v2",
                "default_format", format(1, "http://127.0.0.1:8080/v2_360.mp4"), "formats", formats));
        manager.setFormat(view, 9);
        assertEquals("http://127.0.0.1:8080/v2_360.mp4", view.resolveUrl());

        // A map holding only a timestamp is a latency probe: the video stays.
        manager.setMmsData(view, JavaOnlyMap.of("timestamp", (double) System.currentTimeMillis()));
        manager.setFormat(view, 3);
        assertEquals("http://127.0.0.1:8080/v2_1080.mp4", view.resolveUrl());
        assertTrue(manager.getExportedCustomDirectEventTypeConstants().containsKey("onRecycle"));
    }

    @Test
    public void theHostsAudioModuleTakesAndGivesBackThePlayersAudioFocus() {
        ReactHost host = new ReactHost();
        RnMmsAudioManagerModule module = host.nativeModule("MmsAudioManagerModule");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        assertEquals("true", ReactHost.call(answer -> module.requestAudioFocus(answer.promise)));
        assertEquals(AudioManager.STREAM_MUSIC, Shadows.shadowOf(audio).getLastAudioFocusRequest().streamType);
        assertEquals("true", ReactHost.call(answer -> module.releaseAudioFocus(answer.promise)));
    }
}
