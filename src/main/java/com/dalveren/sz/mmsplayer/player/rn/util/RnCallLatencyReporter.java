package com.dalveren.sz.mmsplayer.player.rn.util;

import com.dalveren.sz.mmsplayercommon.util.LogUtil;

/**
 * Logs how long a call from React took to reach the native view (from the timestamp JS put in
 * its props).
 */
public final class RnCallLatencyReporter {
    private RnCallLatencyReporter() {
    }

    public static void report(double latencyMs, String method) {
        LogUtil.i("RnCallLatency", method + " latency " + latencyMs + " ms");
    }
}
