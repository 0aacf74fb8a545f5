/*
 * Loads the sszenc native library while the class initializes and exposes a native quality
 * detector. create takes a callback and returns a long handle, and detect, needCopy and stop take
 * that handle. Loading can be taken over by two perfEntry hooks, with LoadLibraryFix as a fallback
 * when System.loadLibrary throws.
 */
package com.dalveren.sz.videoutils;

import android.annotation.SuppressLint;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.app.asm.fix.loadlibrary.LoadLibraryFix;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

/**
 * Quality detector wrapper
 */
public class SSZQualityDetector {
    /**
     * Separate from SSZEncoderUtils.perfEntry. Each class checks only its own.
     */
    public static IAFz3z perfEntry;

    static {
        // Only Exception is caught here. An Error such as UnsatisfiedLinkError escapes the static
        // block and fails class initialization.
        try {
            loadQualityLibrary("sszenc");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @SuppressLint("LogNotTimber")
    public static void loadQualityLibrary(String libraryName) {
        // Hook id 568589 can replace the whole method, including the fallback.
        if (ShPerfC.checkNotNull(SSZQualityDetector.perfEntry) && ShPerfC.on(new Object[]{libraryName}, null,
                SSZQualityDetector.perfEntry, true, 568589, new Class[]{String.class}, void.class)) {
            ShPerfC.perf(new Object[]{libraryName}, null, SSZQualityDetector.perfEntry, true, 568589,
                    new Class[]{String.class}, void.class);
            return;
        }
        try {
            IAFz3z perfEntry = SSZQualityDetector.perfEntry;
            // The perf hook may take over the library loading
            if (perfEntry == null || !(Boolean) ShPerfB.perf(new Object[]{libraryName}, null, perfEntry, true, 568588,
                    new Class[]{String.class}, void.class)[0]) {
                System.loadLibrary(libraryName);
            }
        } catch (Throwable ex) {
            // The fallback retries with the same name. Its own failure propagates uncaught.
            if (!LoadLibraryFix.isEnabled()) {
                throw ex;
            }
            LoadLibraryFix.loadLibrary(libraryName);
        }
    }

    public static native long create(boolean useHevc,
                                     int fps,
                                     int checkIntervalMs,
                                     SSZQualityCallback callback);

    public static native void stop(long handle);

    public static native void detect(long handle,
                                     byte[] frame,
                                     boolean isIdrFrame);

    /**
     * Takes the same isIdrFrame flag as detect and returns a boolean for that frame.
     */
    public static native boolean needCopy(long handle, boolean isIdrFrame);

}
