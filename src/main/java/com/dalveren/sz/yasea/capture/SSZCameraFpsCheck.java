package com.dalveren.sz.yasea.capture;

import android.os.SystemClock;

/**
 * Measures a camera session's drawn frame rate over its first seconds and tells once when it is too
 * low (under 10 frames a second over 5 seconds), so the source can lighten its filter.
 */
public class SSZCameraFpsCheck {
    private static final long CHECK_MILLIS = 5000;
    private static final int LOW_FPS = 10;

    private long startMillis = -1;
    private int frames;
    private boolean checked;

    /** Starts a new measure. */
    public void reset() {
        startMillis = -1;
        frames = 0;
        checked = false;
    }

    /** Counts a drawn frame; true only on the frame that ends a measure found too slow. */
    public boolean once() {
        if (checked) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (startMillis < 0) {
            startMillis = now;
        }
        frames++;
        long elapsed = now - startMillis;
        if (elapsed < CHECK_MILLIS) {
            return false;
        }
        checked = true;
        return frames * 1000f / elapsed < LOW_FPS;
    }
}
