package com.dalveren.live.livestreaming.audience.perf;

/** Whether the room lays out its heavier views (the right-hand column's boxes); on unless turned off. */
public final class PerfSwitch {
    public static volatile boolean enabled = true;

    private PerfSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
