/*
 * Declares JNI calls for an audio decoder. ffmpegAudioInitialize returns a long context that every
 * other method takes first. The class loads no library itself, so the native code must already be
 * loaded before any call.
 */
package com.dalveren.sz.ffmpeg;

import java.nio.ByteBuffer;

public class FfmpegAudioDecoder {

    public native static long ffmpegAudioInitialize(String mime, byte[] header, boolean playClearSamplesWithoutKeys, int numBuffers, int numInputBuffers);

    public native static long ffmpegAudioReset(long context, byte[] header);

    public native static void ffmpegAudioRelease(long context);

    public native static int ffmpegAudioDecode(long context, ByteBuffer in, int inSize, ByteBuffer out, int outSize);

    public native static int ffmpegAudioGetChannelCount(long context);
    public native static int ffmpegAudioGetSampleRate(long context);
}
