/*
 * Runs the camera encoder pipeline against Robolectric's shadow codecs. In the first test, a fake
 * AAC encoder and a registered AVC codec let the full encoder start and turn PCM frames into
 * packets on a recording channel. In the second, a video encoder whose codec takes only planar
 * input receives a converted camera frame. The channel records the mime type of each track it is
 * asked to add and every packet it is sent. After each test, the registered codecs and the player
 * config's static map are cleared, so no later test sees codecs or flag values left by this one.
 */
package com.dalveren.sz.yasea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.velviria.player.config.MMCConfigManager;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZChannel;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.encode.SSChanelCallback;
import com.dalveren.sz.yasea.encode.SSZVideoEncoder;
import com.dalveren.sz.yasea.internal.SSZEncoderMonitorImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SSZCameraEncoderTest {

    @After
    public void clearCodecsAndPlayerConfig() {
        // Removes the encoders added through ShadowMediaCodec so each test registers its own.
        ShadowMediaCodec.clearCodecs();
        // the encoders' first flag read filled the player config's static map with its defaults
        ReflectionHelpers.<Map<?, ?>>getStaticField(MMCConfigManager.class, "configMap").clear();
    }

    /** The channel end of the pipeline: answers a track id per format and keeps what it is sent. */
    private static class RecordingChannel implements SSZChannel {
        final List<String> tracks = new ArrayList<>();
        final List<SSZChannelInputPacket> packets = new ArrayList<>();

        @Override
        public int addTrack(MediaFormat mediaFormat) {
            // A null format is recorded as "sei", the name this test uses for the track added
            // without a format.
            tracks.add(mediaFormat == null ? "sei" : mediaFormat.getString(MediaFormat.KEY_MIME));
            // Track ids are 101, 102 and 103 in the order addTrack is called.
            return 100 + tracks.size();
        }

        @Override
        public void sendIntoChannel(SSZChannelInputPacket packet) {
            packets.add(packet);
        }
    }

    @Test
    public void pcmFramesReachTheChannelAsAacPacketsOfTheAudioTrack() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
                    out.put((byte) 0x21);
                    out.put((byte) in.remaining());
                    in.position(in.limit());
                }));
        // the video encoder runs on a hardware AVC codec (libsszenc is absent)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("OMX.test.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
        SSZVideoConfig video = new SSZVideoConfig();
        // Both the width and realWidth are 640, and both heights are 360, matching the registered
        // codec's format.
        video.width = video.realWidth = 640;
        video.height = video.realHeight = 360;
        video.encoderType = 1;
        video.frameRate = 30;
        video.gop = 60;
        video.bitrate = 800000;
        RecordingChannel channel = new RecordingChannel();
        List<SSZChannel> channels = new ArrayList<>();
        channels.add(channel);

        SSZCameraEncoder encoder = new SSZCameraEncoder.Builder()
                .setPublisher(() -> true)
                .setMonitor(new SSZEncoderMonitorImpl(new Handler(Looper.getMainLooper())))
                .setAudioConfig(new SSZAudioConfig(64000, 44100, SSZAudioConfig.CODEC_AAC, 2, false, 0, false))
                .setVideoConfig(video)
                .setEncodeCallback(new SSChanelCallback(channels))
                .builder();
        // Starting adds the tracks in the order audio, video, sei, so the audio track gets id 101.
        assertTrue(encoder.start());
        assertEquals(List.of(MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.MIMETYPE_VIDEO_AVC, "sei"), channel.tracks);

        // Up to four frames are fed until a packet appears, since codec output can lag its input.
        for (int i = 0; i < 4 && channel.packets.isEmpty(); i++) {
            encoder.onGetPcmFrame(new SSZAVFrame.SSZAudioFrame(0, 0, new byte[100], 0, 100, 1));
        }
        SSZChannel.SSZChannelInputPacket aac = channel.packets.get(0);
        // The packet carries the audio track's id, 101.
        assertEquals(101, aac.index);
        byte[] data = new byte[aac.data.remaining()];
        aac.data.get(data);
        assertArrayEquals(new byte[]{0x21, 100}, data);
        encoder.stop();
    }

    /** A camera frame of colour type 119 is turned into planar YUV420 and goes into a planar codec. */
    @Test
    public void aConvertedFrameReachesACodecTakingPlanarInput() {
        List<Integer> queued = new ArrayList<>();
        // The codec records the size of each input buffer it is given. 6144 is one 64 by 64 YUV420
        // frame: 4096 luma bytes plus 2048 chroma bytes.
        ShadowMediaCodec.addEncoder("OMX.test.avc.encoder",
                new ShadowMediaCodec.CodecConfig(6144, 6144, (in, out) -> {
                    queued.add(in.remaining());
                    in.position(in.limit());
                }));
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("OMX.test.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar})
                        .build())
                .build());
        SSZVideoConfig video = new SSZVideoConfig();
        video.width = video.realWidth = 64;
        video.height = video.realHeight = 64;
        video.encoderType = 1;
        video.frameRate = 30;
        video.gop = 60;
        video.bitrate = 100000;
        SSZVideoEncoder encoder = new SSZVideoEncoder(video, new SSChanelCallback(List.of(new RecordingChannel())),
                new SSZEncoderMonitorImpl(new Handler(Looper.getMainLooper())), null);
        encoder.init();
        assertTrue(encoder.start());

        // A 6144-byte frame goes in and the codec receives 6144 bytes; the size does not change
        // because both layouts are YUV420 at 64 by 64.
        assertTrue(encoder.encode(new SSZAVFrame.SSZVideoFrame(0, 0, new byte[6144], 0, 6144, 64, 64, 119), false));
        assertEquals(List.of(6144), queued);
        encoder.stop();
    }
}
