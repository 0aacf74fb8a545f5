/*
 * Checks which AVC encoder VideoEncoderCore picks from the codec list and what format it
 * configures. Two encoders with the same capabilities are registered, both offering only Baseline
 * and Main at level 3.1 with surface input. The config asks for High at level 4, so the test shows
 * how the request is lowered to what the chosen codec supports. The format handed to onEncodeReady
 * and the stats bundle are read right after construction, so this setup happens in the
 * constructor.
 */
package com.dalveren.sz.yasea.encode;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Bundle;

import com.dalveren.sz.yasea.SSZCameraEncoder;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.SSZVideoStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderCoreTest {
    @After
    public void clearCodecs() {
        // Clears both the fake codecs and the codec list, since each test registers its own.
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodecList.reset();
    }

    private static CodecProfileLevel profileLevel(int profile, int level) {
        CodecProfileLevel profileLevel = new CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        return profileLevel;
    }

    private static void addAvcEncoder(String name) {
        // Each call adds one encoder entry; calling it twice with different names gives the core a
        // choice to make.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360))
                        .setIsEncoder(true)
                        .setProfileLevels(new CodecProfileLevel[]{
                                profileLevel(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31),
                                profileLevel(CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCLevel31)})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
    }

    @Test
    public void theSurfaceEncoderTakesTheHardwareAvcCodecAndItsNearestProfileAndLevel() throws Exception {
        // The fake codec consumes its input and writes nothing, which is enough for configuration
        // without producing streams.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> in.position(in.limit())));
        addAvcEncoder("c2.android.avc.encoder");
        addAvcEncoder("OMX.test.avc.encoder");
        SSZVideoConfig video = new SSZVideoConfig();
        video.width = video.realWidth = 640;
        video.height = video.realHeight = 360;
        video.frameRate = 18;
        // At 18 fps, a gop of 54 frames is 54 / 18 = 3 seconds, the I-frame interval the format is
        // expected to carry.
        video.gop = 54;
        video.bitrate = 800000;
        // High at level 4 is not advertised by either codec, so the assertions below expect Main
        // at level 3.1 instead.
        video.profile = CodecProfileLevel.AVCProfileHigh;
        video.level = CodecProfileLevel.AVCLevel4;
        List<MediaFormat> ready = new ArrayList<>();
        Bundle stats = new Bundle();

        VideoEncoderCore core = new VideoEncoderCore(video, stats, new SSZCameraEncoder.VideoEncodeCallback() {
            @Override
            public void onEncodeReady(MediaFormat format) {
                ready.add(format);
            }

            @Override
            public void onEncodeSuccess(SSZEncoder encoder, SSZVideoStream stream) {
            }

            @Override
            public void onEncodeError(String codecType, int encoderType, int errorCode) {
            }
        }, null, null);

        // the Codec2 software encoder is passed over
        assertEquals("OMX.test.avc.encoder", core.getMediaCodecInfo().getName());
        MediaFormat format = ready.get(0);
        assertEquals(800000, format.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(3, format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL));
        assertEquals(CodecProfileLevel.AVCProfileMain, format.getInteger(MediaFormat.KEY_PROFILE));
        assertEquals(CodecProfileLevel.AVCLevel31, format.getInteger(MediaFormat.KEY_LEVEL));
        // The frame rate is also written into the stats bundle passed to the constructor.
        assertEquals(18, stats.getInt("encoder_fps"));
        // Releases the codec that the constructor set up.
        core.release();
    }
}
