package com.facebook.appevents.iap;

import com.dalveren.sz.ffmpeg.FfmpegLibrary;

/**
 * Stand-in for an obfuscated holder of shared runnables (no published library holds it):
 * {@code f} preloads the FFmpeg decoder libraries where it runs.
 */
public final class b {
    public static final Runnable f = FfmpegLibrary::preloadLibraries;

    private b() {
    }
}
