package com.dalveren.livetechsdk.trackreport.config;

/** The live tech tracking config; the low-fps rule's threshold comes from {@link LowFpsNew}. */
public class SZTrackingConfigEntity {
    private LowFpsNew low_fps_new;

    public LowFpsNew getLow_fps_new() {
        return low_fps_new;
    }

    public void setLow_fps_new(LowFpsNew low_fps_new) {
        this.low_fps_new = low_fps_new;
    }
}
