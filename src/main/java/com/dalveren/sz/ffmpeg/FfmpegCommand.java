/*
 * Runs an ffmpeg-style command line inside the process through native code. run puts "ffmpeg" in
 * front of the arguments as argv[0], and true means the native call returned 0. It is
 * synchronized, so only one command runs at a time.
 */
package com.dalveren.sz.ffmpeg;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.SoLoadFallback;

public class FfmpegCommand {

    static {

        // ffmpegsz loads before ffmpegsztool. A load failure with no fallback escapes the static
        // block and leaves the class unusable.
        loadLibrary("ffmpegsz");
        loadLibrary("ffmpegsztool");
    }


    @SuppressLint("LogNotTimber")
    private static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable t) {
            if (SoLoadFallback.isEnabled()) {
                SoLoadFallback.load(libName);
            } else {
                throw t;
            }
        }
    }

    private static native int ffmpeg_run(String[] cmd);

    public static synchronized boolean run(String... args) {
        // For example, run("-i", "a.mp4", "b.wav") passes {"ffmpeg", "-i", "a.mp4", "b.wav"}.
        String[] cmds = new String[args.length + 1];
        cmds[0] = "ffmpeg";
        System.arraycopy(args, 0, cmds, 1, args.length);
        return ffmpeg_run(cmds) == 0;
    }
}
