package com.dalveren.live.livestreaming.audience.floatwindow;

/** The room's floating video window (played by the float video service while the viewer is elsewhere): whether it shows. */
public class FloatWindowManager {
    public boolean isShowing;

    public void dismiss() {
        isShowing = false;
    }
}
