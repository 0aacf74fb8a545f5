/*
 * Drives a push through LivePushManager with a preview view and a JSON push config. It checks that
 * the publisher's video config and the RTMP muxer receive what was configured. The muxer is
 * replaced by a shadow whose static initializer does nothing and whose open records the URL and
 * fails, so no native code runs. The muxer is opened off the test thread, so the test polls the
 * recorded list.
 */
package com.dalveren.szpushwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.dalveren.sz.yasea.SSZCameraPublisher;
import com.dalveren.sz.yasea.capture.SSZCloudVideoView;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.szlibrtmp.SZRtmpFlvMuxer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * instrumentedPackages lets the shadow apply to the muxer class in that package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LivePushManagerTest.ShadowFlvMuxer.class, instrumentedPackages = "com.dalveren.sz.yasea.szlibrtmp")
public class LivePushManagerTest {
    /** The RTMP muxer's native library is absent: the muxer's open records the URL and refuses. */
    @Implements(SZRtmpFlvMuxer.class)
    public static class ShadowFlvMuxer {
        /**
         * Written by the push thread and read by the test thread, hence a concurrent list.
         */
        static final List<String> opened = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected int open(String url, int width, int height, int socketType, String config) {
            opened.add(url);
            return -1;
        }
    }

    @Test
    public void aPushStartedThroughTheShopeeSdkReachesTheRtmpMuxerWithTheConfiguredUrlAndBitrate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LivePushManager manager = new LivePushManager(context);
        manager.useShopeeSdk(new SSZCloudVideoView(context));
        // video_encode_fps 20 with video_encode_gop 2 become a gop of 20 * 2 = 40 frames, while
        // the three bitrates pass through unchanged.
        manager.setPushConfig(new Gson().fromJson("{\"video_bitrate_pin\":900,\"video_bitrate_min\":500,"
                + "\"video_bitrate_max\":1100,\"video_encode_fps\":20,\"video_encode_gop\":2,\"useFrontCamera\":true}",
                LiveStreamingConfigEntity.class));
        String url = "rtmp://localhost:1935/live/room";
        manager.setPushUrl(url);
        manager.startCameraPreview();

        assertTrue(manager.startPush());
        // The publisher sits in a private field, so it is read by reflection.
        SSZCameraPublisher publisher = ReflectionHelpers.getField(manager.getLivePusherManager(), "mSZLivePusher");
        SSZVideoConfig video = publisher.getPushVideoConfig();
        assertEquals(900, video.bitrate);
        assertEquals(500, video.minBitrate);
        assertEquals(1100, video.maxBitrate);
        assertEquals(40, video.gop);
        assertTrue(publisher.isPushing());
        // Waits up to 100 * 20 ms = 2 s for open to be called.
        for (int i = 0; i < 100 && ShadowFlvMuxer.opened.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of(url), ShadowFlvMuxer.opened);
    }
}
