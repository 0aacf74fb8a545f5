package com.dalveren.sz.yasea.capture;

import android.os.SystemClock;

/**
 * Counts a camera's frames a second over windows of at least a second; until the first window
 * closes it answers the rate it was made with.
 */
public class CameraFps {
    private int fps;
    private int frames;
    private long windowStart;

    public CameraFps(int fps) {
        this.fps = fps;
    }

    public synchronized void calculateCameraFps() {
        long now = SystemClock.elapsedRealtime();
        if (windowStart == 0) {
            windowStart = now;
        }
        frames++;
        if (now - windowStart >= 1000) {
            fps = (int) (frames * 1000L / (now - windowStart));
            frames = 0;
            windowStart = now;
        }
    }

    public synchronized int getCameraFps() {
        return fps;
    }

    /** Ends the open window; counting starts again with the next frame. */
    public synchronized void stopFluencyStatistic() {
        frames = 0;
        windowStart = 0;
    }
}
