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
    /** The surface encoder's id, the frame's capture time (ms, 0 unknown) and when it was handed on (server ms). */
    public final String encoderId;
    public final long capturedTime;
    public final long pushTime;

    public SSZVideoStream(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, int codecType, int sourceType,
                          long decodedTimestampUs, int naluType) {
        this(data, bufferInfo, codecType, sourceType, decodedTimestampUs, naluType, null, 0, 0);
    }

    public SSZVideoStream(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, int codecType, int sourceType,
                          long decodedTimestampUs, int naluType, String encoderId, long capturedTime, long pushTime) {
        this.encoderId = encoderId;
        this.capturedTime = capturedTime;
        this.pushTime = pushTime;
        this.data = data;
        this.bufferInfo = bufferInfo;
        this.codecType = codecType;
        this.sourceType = sourceType;
        this.decodedTimestampUs = decodedTimestampUs;
        this.naluType = naluType;
    }
}
