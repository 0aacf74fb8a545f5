package com.dalveren.live.livestreaming.audience.perf;

import android.app.ActivityManager;
import android.content.Context;

import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;

/**
 * The room's performance switches, from the live experiments: {@code live_perf_optimize} ("1" on) and
 * the bit flags of {@code live_perf_flags} (8: the room's cover is set up off the main thread).
 */
public final class PerfConfig {
    private PerfConfig() {
    }

    public static boolean isOptimizeEnabled() {
        return LiveAbTestHelper.isEnabled("live_perf_optimize");
    }

    public static int getFlags() {
        return LiveAbTestHelper.getGroup("live_perf_flags");
    }

    /** A device the system counts as low on memory. */
    public static boolean isLowEndDevice() {
        Context context = LiveWrapperConstants.application;
        ActivityManager manager = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        return manager != null && manager.isLowRamDevice();
    }
}
