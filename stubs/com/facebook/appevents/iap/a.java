package com.facebook.appevents.iap;

import com.dalveren.sz.ffmpeg.FFmpegSingleLibrary;

/**
 * Stand-in for an obfuscated holder of shared runnables (no published library holds it):
 * {@code e} loads the shared FFmpeg library where it runs.
 */
public final class a {
    public static final Runnable e = FFmpegSingleLibrary::loadSoSync;

    private a() {
    }
}
