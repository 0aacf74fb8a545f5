package com.dalveren.sz.yasea.encode;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Keeps a copy of an encoder's codec-config output (H.264 SPS/PPS, H.265 VPS/SPS/PPS), so that it
 * can be sent again before each key frame once the codec has reused its buffer.
 */
public class SPSPPSUtil {

    public static class SPSPPSNal {
        public final ByteBuffer es;
        public final MediaCodec.BufferInfo bi;

        SPSPPSNal(ByteBuffer es, MediaCodec.BufferInfo bi) {
            this.es = es;
            this.bi = bi;
        }
    }

    public static class SPSPPSVPSNal extends SPSPPSNal {
        SPSPPSVPSNal(ByteBuffer es, MediaCodec.BufferInfo bi) {
            super(es, bi);
        }
    }

    public static SPSPPSNal getSpsPpsInfo(ByteBuffer bb, MediaCodec.BufferInfo info) {
        MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
        return new SPSPPSNal(copy(bb, info, bi), bi);
    }

    public static SPSPPSVPSNal getSPSPPSVPS(ByteBuffer bb, MediaCodec.BufferInfo info) {
        MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
        return new SPSPPSVPSNal(copy(bb, info, bi), bi);
    }

    private static ByteBuffer copy(ByteBuffer bb, MediaCodec.BufferInfo info, MediaCodec.BufferInfo bi) {
        ByteBuffer src = bb.duplicate();
        src.limit(info.offset + info.size);
        src.position(info.offset);
        ByteBuffer es = ByteBuffer.allocate(info.size);
        es.put(src);
        es.flip();
        bi.set(0, info.size, info.presentationTimeUs, info.flags);
        return es;
    }
}
