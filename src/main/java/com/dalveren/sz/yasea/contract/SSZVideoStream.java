package com.dalveren.sz.yasea.contract;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded video frame (Annex-B, H.264 codec type 0, H.265 1) as the video encoder hands it on:
 * its decode time and the NAL type of a resent parameter set (7 SPS, 32 VPS; 0 for a frame).
 */
public class SSZVideoStream {
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo bufferInfo;
    public final int codecType;
    public final int sourceType;
    public final long decodedTimestampUs;
    public final int naluType;

    public SSZVideoStream(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, int codecType, int sourceType,
                          long decodedTimestampUs, int naluType) {
        this.data = data;
        this.bufferInfo = bufferInfo;
        this.codecType = codecType;
        this.sourceType = sourceType;
        this.decodedTimestampUs = decodedTimestampUs;
        this.naluType = naluType;
    }
}
