/*
 * Declares native video decoding calls around a long context returned by ffmpegVideoInitialize.
 * Packets go in through ffmpegVideoSendPacket with a pts. Frames are received into a
 * caller-supplied output buffer object, and exoRenderFrame draws onto a Surface.
 */
package com.dalveren.sz.ffmpeg;

import android.view.Surface;

import java.nio.ByteBuffer;

public class FfmpegExoVideoDecoder {

    /**
     * Fills objectName with a fixed slash-separated class path, so callers using the default
     * output buffer type need not pass it.
     */
    public static long ffmpegVideoInitialize(String mime, byte[] header, int threads) {
        return ffmpegVideoInitialize(mime, header, threads, "com/dalveren/video_player/extension/SSZVideoDecoderOutputBuffer");
    }

    public native static long ffmpegVideoInitialize(String mime, byte[] header, int threads, String objectName);

    public native static int flushing(long context);

    public native static long ffmpegVideoReset(long context);

    public native static void ffmpegVideoRelease(long context);

    public native static int ffmpegVideoSendPacket(long context, ByteBuffer in, int inSize, long pts);

    public native static int ffmpegVideoExoReceiveFrame(long contexts, int decodeOnly, Object outputBuffer, boolean outputRGB);
    public native static int exoRenderFrame(long context, Surface surface, Object outputBuffer, int bufferMode, int mInputBufferSize);
}
