package com.dalveren.app.network.util;

import com.dalveren.sz.ffmpeg.FFmpegSingleLibrary;

/**
 * Runnables shared by their callers instead of a new lambda each time.
 */
public final class SharedRunnables {
    /** Loads the shared FFmpeg library on the thread that runs it. */
    public static final Runnable LOAD_SO_TASK = FFmpegSingleLibrary::loadSoSync;

    private SharedRunnables() {
    }
}
