package com.dalveren.sz.yasea.contract;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** One SEI NAL unit (H.264 codec type 0, H.265 1) and its buffer info, as the SEI encoder hands it on. */
public class SSZSEIStream {
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo bufferInfo;
    public final int codecType;
    public final int sourceType;

    public SSZSEIStream(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, int codecType, int sourceType) {
        this.data = data;
        this.bufferInfo = bufferInfo;
        this.codecType = codecType;
        this.sourceType = sourceType;
    }
}
