/*
 * Java peer of a native audio sample converter. The static block loads the media SDK libraries
 * before any native method binds. The constructor calls native_setup, and native code reads and
 * writes mNativeContext. initConvert takes source and target channel layout, rate and sample
 * format. Conversion runs from a ByteBuffer or from a raw native address, and finalize calls
 * native_finalize.
 */
package com.dalveren.sz.ffmpeg;

import com.dalveren.sz.mediasdk.MediaSdkSoLoader;

import java.nio.ByteBuffer;

public class FfmpegAudioFilter{
    static {
        MediaSdkSoLoader.load();
    }
    private long mNativeContext;  // accessed by native methods

    public FfmpegAudioFilter() {
        native_setup();
    }

    private final native void native_setup();

    public final native void release();

    public native int initConvert(int src_channel_layout, int src_sample_rate,
                        int src_sample_fmt, int dst_channel_layout,
                        int dst_sample_rate, int dst_sample_fmt, int dst_nb_samples);

    public native int processResample(ByteBuffer inBuf, int inBufSize,
                                      int inLineSize, ByteBuffer outBuf);

    public native int processResampleDirect(long inBuf, int inLineSize, ByteBuffer outBuf);

    private final native void native_finalize();

    @Override
    public void finalize() {
        native_finalize();
    }
}
