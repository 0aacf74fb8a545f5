/*
 * Reports whether the native decoder libraries can be used, through a shared LibraryLoader created
 * with "sszffmpegdec". When FFmpegSingleLibrary is enabled, availability also needs that class to
 * have loaded ffmpegsz. Otherwise the loader's list is reset to ffmpegsz plus sszffmpegdec before
 * it is asked. getVersion returns null unless isAvailable holds.
 */
package com.dalveren.sz.ffmpeg;

import com.facebook.appevents.iap.b;
import com.dalveren.sz.cpu.executor.CpuExecutorProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Configures and queries the underlying native library.
 */
public final class FfmpegLibrary {
    private static final String TAG = "FfmpegLibrary";

    private static final LibraryLoader LOADER = new LibraryLoader("sszffmpegdec");

    public static boolean isAvailable() {
        if (FFmpegSingleLibrary.isEnable()) {
            // The enabled path never changes the loader's library list, so only what it was
            // created or last set with is checked.
            return FFmpegSingleLibrary.isAvailable() && LOADER.isAvailable();
        } else {
            LOADER.setLibraries("ffmpegsz", "sszffmpegdec");
        }
        return LOADER.isAvailable();
    }

    private static void loadLibraries() {
        LOADER.setLibraries("ffmpegsz", "sszffmpegdec");
        LOADER.isAvailable();
    }

    /** Returns the version of the underlying library if available, or null otherwise. */
    public static String getVersion() {
        return isAvailable() ? ffmpegGetVersion() : null;
    }


    public static void setLibraries(String... libraries) {
        LOADER.setLibraries(libraries);
    }

    private FfmpegLibrary() {}

    public static void preloadLibraries() {
        loadLibraries();
    }

    public static void loadSoAsync(int delayMs) {
        // Requires the CPU executor to be a ScheduledExecutorService. The cast throws
        // ClassCastException otherwise.
        ScheduledExecutorService executorService = (ScheduledExecutorService) CpuExecutorProvider.getExecutor();
        executorService.schedule(b.f, delayMs, TimeUnit.MILLISECONDS);
    }


    public static native String ffmpegGetVersion();

    public static native boolean ffmpegHasDecoder(String name);
}
