package com.dalveren.sz.luckyvideo.common.utils.track.device

import android.os.SystemClock
import com.dalveren.sz.bizcommon.logger.Logger2

/** Tracks how long a page is in front, to the module's log. */
class DeviceTracker {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startTime > 0) {
            Logger2.info("DeviceTracker", "shown ${SystemClock.elapsedRealtime() - startTime} ms")
            startTime = 0L
        }
    }
}
