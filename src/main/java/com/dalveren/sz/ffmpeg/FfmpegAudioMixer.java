/*
 * Java peer of a native multi-track audio mixer. The static block loads the media SDK libraries
 * first, the constructor runs native_setup, and native code keeps its handle in mNativeContext.
 * initMixer takes a track count plus output settings. Input is queued per trackId from a
 * ByteBuffer with a volume or from a raw native address. dequeueOutputBuffer fills a ByteBuffer,
 * and finalize calls native_finalize.
 */
package com.dalveren.sz.ffmpeg;

import com.dalveren.sz.mediasdk.MediaSdkSoLoader;

import java.nio.ByteBuffer;

public class FfmpegAudioMixer{
    static {
        MediaSdkSoLoader.load();
    }
    private long mNativeContext;  // accessed by native methods

    public FfmpegAudioMixer() {
        native_setup();
    }

    private final native void native_setup();

    public final native void release();

    public native int initMixer(int trackCount, int dstSampleRate, int dstChannel,
            int dstSampleFormat, int src_channel_layout, int src_sample_rate,
            int src_sample_fmt, int dst_channel_layout,
            int dst_sample_rate, int dst_sample_fmt, int dst_nb_samples);

    public native int dequeueInputAddress(long inBuf, int trackId, int inLineSize);

    public native int dequeueInputBuffer(ByteBuffer inBuf, int trackId, int inLineSize, int volume);

    public native int dequeueOutputBuffer(ByteBuffer outBuf, int inLineSize);

    private final native void native_finalize();

    @Override
    public void finalize() {
        native_finalize();
    }
}
