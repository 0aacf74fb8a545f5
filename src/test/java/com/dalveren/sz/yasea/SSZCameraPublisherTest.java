/*
 * Checks three things: the push config the publisher builds from a quality level, that its channel
 * monitor ends a push after repeated connect failures, and that the audio source leaves the call
 * volume as it was. publisher() builds a publisher whose push listener records each event as a
 * string. The string is the event code, followed by a space and the bundle's
 * NETWORK_QUALITY_CHANGE int when a bundle is present. Events go out through the main looper, so
 * tests idle it before checking them. After each test, the player config's static map is cleared.
 */
package com.dalveren.sz.yasea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velviria.player.config.MMCConfigManager;
import com.dalveren.sz.yasea.capture.SSZAudioSource;
import com.dalveren.sz.yasea.capture.SSZCloudVideoView;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZLivePushListener;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.internal.SSZChannelMonitorImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SSZCameraPublisherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @After
    public void clearPlayerConfig() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(MMCConfigManager.class, "configMap").clear();
    }

    private SSZCameraPublisher publisher() {
        SSZCameraPublisher publisher = new SSZCameraPublisher(context);
        publisher.setPushListener(new SSZLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle bundle) {
                // Bundle.getInt gives 0 for a missing key, so event 11001 with quality 0, or
                // without the key, is recorded as "11001 0", and an event with no bundle is
                // recorded as its bare code.
                events.add(event + (bundle == null ? "" : " " + bundle.getInt("NETWORK_QUALITY_CHANGE")));
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }

            @Override
            public void onQosVideoQualityChange(int quality, boolean up) {
            }

            @Override
            public void onQosStatistics(Bundle bundle) {
            }

            @Override
            public void onTrackingData(Map<String, Object> params) {
            }

            @Override
            public void onSrtNetStatus(Bundle bundle) {
            }
        });
        return publisher;
    }

    @Test
    public void theStandardQualityConfiguresThePushAndThePreviewStopsAtTheAbsentRtmpLibraries() {
        SSZCameraPublisher publisher = publisher();
        // Quality level 2 chooses the values checked below.
        publisher.setVideoQuality(2, true, false, null);

        SSZVideoConfig video = publisher.getPushVideoConfig();
        // The bitrate is 1200 within a range of 600 to 1500, with 18 fps, a gop of 54, automatic
        // bitrate adjustment and encoder type 1.
        assertEquals(1200, video.bitrate);
        assertEquals(600, video.minBitrate);
        assertEquals(1500, video.maxBitrate);
        assertEquals(18, video.frameRate);
        assertEquals(54, video.gop);
        assertTrue(video.autoAdjustBitrate);
        assertEquals(1, video.encoderType);

        // the channel's muxer loads libsrt/libsszrtmp when it is made, before the encoder hub
        assertThrows(LinkageError.class, () -> publisher.startCameraPreview(new SSZCloudVideoView(context)));
        // The preview failed, but the view source is still set, pushing is not possible and
        // sending a message returns false.
        assertNotNull(publisher.getViewSource());
        assertFalse(publisher.canPush());
        assertFalse(publisher.sendMessageEx("sei".getBytes()));
    }

    @Test
    public void connectFailuresPastTheRetryCountEndThePushWithAPoorNetwork() {
        SSZCameraPublisher publisher = publisher();
        publisher.setVideoQuality(1, true, false, null);
        // The channel monitor is read from the publisher's private field so the test can report
        // connect failures directly.
        SSZChannelMonitorImpl channelMonitor = ReflectionHelpers.getField(publisher, "sszChannelMonitor");

        // Three failures stay within the retry count, so no -1307 event is sent.
        for (int i = 0; i < 3; i++) {
            channelMonitor.onChannelConnectFailure("refused");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.contains("-1307"));

        // The fourth failure ends the push: -1307 is sent, along with 11001 carrying network
        // quality 0.
        channelMonitor.onChannelConnectFailure("refused");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("-1307"));
        assertTrue(events.contains("11001 0"));
    }

    @Test
    public void stoppingTheMicLeavesTheCallVolumeAsTheUserSetIt() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        // The call volume is set to 5 before the audio source is made.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);
        SSZAudioSource mic = new SSZAudioSource(context, null,
                new SSZAudioConfig(64000, 44100, SSZAudioConfig.CODEC_AAC, 2, false, 0, false));

        // Enabling and then disabling encoding must leave the call volume at 5.
        mic.enableEncoding();
        mic.disableEncoding();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }
}
