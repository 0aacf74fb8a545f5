/*
 * Tests the SEI and audio encoders through one shared callback that puts every produced stream
 * into streams and every readiness notice into events. The same events list also receives the push
 * events that the monitor forwards from its listener. The SEI tests check the length-prefixed NAL
 * bytes built from a payload for both codec types. The audio test feeds PCM through a fake AAC
 * codec registered in ShadowMediaCodec and reads back what that codec wrote. Because events holds
 * both callback notices and listener codes, an assertion on it also checks their order.
 */
package com.dalveren.sz.yasea.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZAudioStream;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.SSZSEIStream;
import com.dalveren.sz.yasea.contract.SSZLivePushListener;
import com.dalveren.sz.yasea.internal.SSZEncoderMonitorImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZEncodersTest {

    /**
     * Filled by onEncodeSuccess in call order, so streams.get(0) is the first output of whichever
     * encoder a test drives.
     */
    private final List<Object> streams = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final SSZEncoder.SSZEncodeCallback callback = new SSZEncoder.SSZEncodeCallback() {
        @Override
        public void onEncodeSuccess(SSZEncoder encoder, Object stream) {
            streams.add(stream);
        }

        @Override
        public void onEncodeFail(SSZEncoder encoder, Object stream) {
        }

        @Override
        public void onAudioEncodeReady(MediaFormat format) {
            events.add("ready " + format.getString(MediaFormat.KEY_MIME));
        }

        @Override
        public void onVideoEncodeReady(MediaFormat format) {
        }

        @Override
        public void onSeiEncodeReady() {
            events.add("sei ready");
        }
    };

    /**
     * Delivers through a main-looper handler, so a push event it posts reaches events only after
     * the test idles that looper.
     */
    private final SSZEncoderMonitorImpl monitor = new SSZEncoderMonitorImpl(new Handler(Looper.getMainLooper()));

    {
        monitor.setPushListener(new SSZLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle bundle) {
                events.add("event " + event);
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
            public void onTrackingData(java.util.Map<String, Object> params) {
            }

            @Override
            public void onSrtNetStatus(Bundle bundle) {
            }
        });
    }

    @After
    public void clearCodecs() {
        // Removes the fake codecs a test registered, so the AAC encoder added in one test cannot
        // serve another.
        ShadowMediaCodec.clearCodecs();
    }

    private static SSZAudioConfig stereo(boolean soft) {
        // Gives bitrate 64000, sample rate 44100, the AAC codec and 2 channels, the three values
        // getEncoderInfo later reports as "64000 | 44100 | 2".
        return new SSZAudioConfig(64000, 44100, SSZAudioConfig.CODEC_AAC, 2, soft, 0, false);
    }

    private static byte[] bytes(ByteBuffer buffer) {
        // Reads from a duplicate so the stream's own buffer keeps its position while its remaining
        // bytes are copied out.
        byte[] out = new byte[buffer.remaining()];
        buffer.duplicate().get(out);
        return out;
    }

    @Test
    public void seiPayloadBecomesAnEscapedLengthPrefixedNalUnit() {
        SSZSeiEncoder encoder = new SSZSeiEncoder(callback, null);
        encoder.init();
        assertTrue(encoder.start());
        // The frame carries the four payload bytes at offset 0 with length 4, and its last
        // argument 2 reappears as the stream's sourceType.
        assertTrue(encoder.encode(new SSZAVFrame.SSZSeiFrame(0, 0, new byte[]{0, 0, 1, 5}, 0, 4, 2), false));

        SSZSEIStream sei = (SSZSEIStream) streams.get(0);
        // rbsp length 8, NAL type 6, message type 0xf2, size 4, payload with 00 00 03 escape, trailing bits
        assertArrayEquals(new byte[]{0, 0, 0, 8, 0x06, (byte) 0xf2, 4, 0, 0, 3, 1, 5, (byte) 0x80}, bytes(sei.data));
        // No setCodecType call is made here, so the stream reports codec type 0; the HEVC test
        // sets 1.
        assertEquals(0, sei.codecType);
        assertEquals(2, sei.sourceType);
        assertEquals(List.of("sei ready"), events);
        // An empty payload is refused, so encode returns false.
        assertFalse(encoder.encode(new SSZAVFrame.SSZSeiFrame(0, 0, new byte[0], 0, 0, 2), false));
    }

    @Test
    public void hevcSeiCarriesItsTemporalIdAndEscapesAStartCodeAtThePayloadEnd() {
        SSZSeiEncoder encoder = new SSZSeiEncoder(callback, null);
        encoder.setCodecType(1);
        // This test expects encode to succeed without init or start being called first.
        assertTrue(encoder.encode(new SSZAVFrame.SSZSeiFrame(0, 0, new byte[]{5, 0, 0, 1}, 0, 4, 2), false));

        SSZSEIStream sei = (SSZSEIStream) streams.get(0);
        // rbsp length 9, NAL header 4e 01 (temporal id plus one 1), message type 0xf2, size 4,
        // payload with 00 00 03 escape, trailing bits
        assertArrayEquals(new byte[]{0, 0, 0, 9, 0x4e, 0x01, (byte) 0xf2, 4, 5, 0, 0, 3, 1, (byte) 0x80}, bytes(sei.data));
        assertEquals(1, sei.codecType);
    }

    @Test
    public void audioEncoderRunsPcmThroughTheAacCodec() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
                    out.put((byte) 0x21);
                    out.put((byte) in.remaining());
                    in.position(in.limit());
                }));
        SSZAudioEncoder encoder = new SSZAudioEncoder(stereo(false), callback, monitor, null);
        encoder.init();
        assertTrue(encoder.start());
        // Runs the posted monitor callback, so event 4003 lands in events after the ready notice
        // that the callback added directly.
        shadowOf(Looper.getMainLooper()).idle();
        // 4003: the audio encoder is set up on the hardware codec
        assertEquals(List.of("ready audio/mp4a-latm", "event 4003"), events);
        assertEquals("64000 | 44100 | 2", encoder.getEncoderInfo());

        // Output may come from a later encode call than the one whose input produced it, so up to
        // four frames are fed until a stream appears.
        for (int i = 0; i < 4 && streams.isEmpty(); i++) {
            assertTrue(encoder.encode(new SSZAVFrame.SSZAudioFrame(0, 0, new byte[100], 0, 100, 1), false));
        }
        SSZAudioStream aac = (SSZAudioStream) streams.get(0);
        assertArrayEquals(new byte[]{0x21, 100}, bytes(aac.data));
        encoder.stop();
    }
}
