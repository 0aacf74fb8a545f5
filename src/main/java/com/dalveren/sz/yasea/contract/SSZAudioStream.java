package com.dalveren.sz.yasea.contract;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** One encoded audio frame (AAC) and its buffer info, as the audio encoder hands it on. */
public class SSZAudioStream {
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo bufferInfo;
    public final int codecType;

    public SSZAudioStream(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, int codecType) {
        this.data = data;
        this.bufferInfo = bufferInfo;
        this.codecType = codecType;
    }
}
