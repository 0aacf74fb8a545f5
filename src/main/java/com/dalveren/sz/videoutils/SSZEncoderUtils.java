/*
 * Loads the native libraries ffmpegsz and then sszenc once, while the class initializes, and
 * exposes static native calls for AAC audio encoding, software video encoding and gain control.
 * The natives come in groups by name: aacOpen, initJniVideoContext and openAgc return a long, and
 * the other methods of each group, including aacClose, closeJniVideoContext and closeAgc, take a
 * long handle as their first argument. Every load goes through perfEntry hooks first, which can
 * replace System.loadLibrary. The softEncode variants are static synchronized, so they share the
 * class monitor.
 */
package com.dalveren.sz.videoutils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.app.asm.fix.loadlibrary.LoadLibraryFix;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.nio.ByteBuffer;

public class SSZEncoderUtils {
    /**
     * Hook consulted before each library load. When it is null, the static block and
     * loadNativeLibrary skip their hook calls, but loadEncoderLibrary still passes it to
     * ShPerfA.perf.
     */
    public static IAFz3z perfEntry;
    /**
     * Set to true only after both libraries load without throwing, and never reset here. Volatile
     * so other threads see the write.
     */
    public static volatile boolean loaded;

    static {
        // Holds the SSZEncoderUtils.class monitor, the same one the static synchronized softEncode
        // methods lock.
        synchronized (SSZEncoderUtils.class) {
            // Reads the field once, so the null test and the hook call use the same value.
            IAFz3z perfEntry = SSZEncoderUtils.perfEntry;
            // The perf hook may take over the library loading
            if ((perfEntry == null
                    || !(Boolean) ShPerfB.perf(new Object[0], null, perfEntry, true, 28, new Class[0], void.class)[0])
                    && !loaded) {
                try {
                    // ffmpegsz is loaded first. If it throws, sszenc is not attempted and loaded
                    // stays false.
                    loadEncoderLibrary("ffmpegsz");
                    loadEncoderLibrary("sszenc");
                    // Reached only when both loads returned normally.
                    loaded = true;
                } catch (Throwable ex) {
                    // Ignore load failures.
                    ex.toString();
                }
            }
        }
    }

    @SuppressLint("LogNotTimber")
    public static void loadEncoderLibrary(String libraryName) {
        // Unlike loadNativeLibrary, this calls the hook without a null check. When the returned
        // object's on flag is set, nothing is loaded here.
        if (ShPerfA.perf(new Object[]{libraryName}, null, perfEntry, true, 568587, new Class[]{String.class},
                void.class).on) {
            return;
        }
        try {
            // Any Throwable from here, such as UnsatisfiedLinkError, goes to the fallback below.
            loadNativeLibrary(libraryName);
        } catch (Throwable ex) {
            // With the fallback disabled, the original error propagates to the caller. In the
            // static block, that caller then swallows it.
            if (!LoadLibraryFix.isEnabled()) {
                throw ex;
            }
            // Retries with the same name. A failure here is not caught and propagates.
            LoadLibraryFix.loadLibrary(libraryName);
        }
    }

    public static void loadNativeLibrary(String libraryName) {
        // Both checks must pass, and the hook's perf call then stands in for System.loadLibrary,
        // using the same arguments and id.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{libraryName}, null, perfEntry, true, 568586, new Class[]{String.class},
                void.class)) {
            ShPerfC.perf(new Object[]{libraryName}, null, perfEntry, true, 568586, new Class[]{String.class},
                    void.class);
            return;
        }
        // On Android this resolves the name to lib<name>.so and throws UnsatisfiedLinkError if the
        // library cannot be found or linked.
        System.loadLibrary(libraryName);
    }

    public static native long aacOpen(int sampleRate, int channels, int bitrate, int profile);

    /**
     * Output goes into a byte array. The direct-buffer variant below differs only in taking the
     * output as a ByteBuffer.
     */
    public static native int aacSoftEncode(long handle,
                                           MediaCodec.BufferInfo bufferInfo,
                                           ByteBuffer sourceBuffer,
                                           byte[] outputBuffer,
                                           int sampleCount,
                                           int sampleSize,
                                           long timestampUs);

    public static native int aacSoftEncodeDirectBuffer(long handle,
                                                       MediaCodec.BufferInfo bufferInfo,
                                                       ByteBuffer sourceBuffer,
                                                       ByteBuffer outputBuffer,
                                                       int sampleCount,
                                                       int sampleSize,
                                                       long timestampUs);

    public static native void aacClose(long handle);

    public static native long initJniVideoContext();

    /**
     * Overload of the no-argument initializer that also passes an int flag to the native side.
     */
    public static native long initJniVideoContext(int flag);

    public static native void closeJniVideoContext(long handle);

    public static native boolean openSoftEncoder(long handle);

    public static native void setEncoderConfig(long handle,
                                               int width,
                                               int height,
                                               int fps,
                                               int bitrate,
                                               int crf,
                                               int profile,
                                               int level,
                                               String encodePreset);

    /**
     * Same as setEncoderConfig plus a thread count. The longer overload below adds B-frames,
     * refHds, a VBV buffer size, a tune string and a free-form param string.
     */
    public static native void setEncoderConfigWithThreads(long handle,
                                                          int width,
                                                          int height,
                                                          int fps,
                                                          int bitrate,
                                                          int crf,
                                                          int profile,
                                                          int level,
                                                          int threadCount,
                                                          String encodePreset);

    public static native void setEncoderConfigWithThreads(long handle,
                                                          int width,
                                                          int height,
                                                          int fps,
                                                          int bitrate,
                                                          int crf,
                                                          int profile,
                                                          int level,
                                                          int threadCount,
                                                          int bFrames,
                                                          int refHds,
                                                          int vbvBufSize,
                                                          String encodePreset,
                                                          String encodeTune,
                                                          String param);

    public static native void setEncoderResetBitrate(long handle, int bitrate);

    public static native void setEncoderResetParam(long handle, int type, int crf, int profile);

    /**
     * Static synchronized means calls from all threads and for all handles serialize on
     * SSZEncoderUtils.class. Two encoders never run this method at the same time.
     */
    public static synchronized native int softEncode(long handle,
                                                     MediaCodec.BufferInfo bufferInfo,
                                                     ByteBuffer sourceBuffer,
                                                     byte[] outputBuffer,
                                                     int outputOffset,
                                                     long timestampUs,
                                                     int width,
                                                     int height,
                                                     int frameRate,
                                                     int bitrate,
                                                     boolean forceIdr,
                                                     int isSeq);

    /**
     * Same as the overload above, with an extra ptsObj argument passed right after the handle.
     */
    public static synchronized native int softEncode(long handle,
                                                     Object ptsObj,
                                                     MediaCodec.BufferInfo bufferInfo,
                                                     ByteBuffer sourceBuffer,
                                                     byte[] outputBuffer,
                                                     int outputOffset,
                                                     long timestampUs,
                                                     int width,
                                                     int height,
                                                     int frameRate,
                                                     int bitrate,
                                                     boolean forceIdr,
                                                     int isSeq);

    /**
     * Takes the output as a ByteBuffer and locks the same class monitor as the two byte-array
     * softEncode overloads.
     */
    public static synchronized native int softEncodeDirectBuffer(long handle,
                                                                 MediaCodec.BufferInfo bufferInfo,
                                                                 ByteBuffer sourceBuffer,
                                                                 ByteBuffer outputBuffer,
                                                                 int outputOffset,
                                                                 long timestampUs,
                                                                 int width,
                                                                 int height,
                                                                 int frameRate,
                                                                 int bitrate,
                                                                 boolean forceIdr,
                                                                 int isSeq);

    /**
     * Not synchronized, unlike softEncode. Neither are delayedSoftEncode and the close methods, so
     * callers order them against encoding themselves.
     */
    public static native boolean delayedFrames(long handle);

    public static native void delayedCloseSoftEncoder(long handle);

    /**
     * Writes into destinationBuffer and returns an int. bufferInfo is passed alongside, as in the
     * other encode calls.
     */
    public static native int delayedSoftEncode(long handle,
                                               MediaCodec.BufferInfo bufferInfo,
                                               ByteBuffer destinationBuffer);

    public static native void closeSoftEncoder(long handle);

    public static native long openAgc(int windowMillis, int sampleRate, int targetLevel, int maxGain);

    /**
     * The two enable flags are ints rather than booleans.
     */
    public static native int setAgcConfig(long handle, int limiterEnabled, int noiseGateEnabled, int noiseGatePower);

    /**
     * Processes the given ByteBuffer with a sample count and a loudness value, and returns an int.
     */
    public static native int processAgc(long handle, ByteBuffer buffer, int sampleCount, int loudness);

    public static native void closeAgc(long handle);
}
