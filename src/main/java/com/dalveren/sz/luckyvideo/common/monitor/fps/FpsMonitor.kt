package com.dalveren.sz.luckyvideo.common.monitor.fps

import android.content.Context
import com.dalveren.sz.luckyvideo.common.monitor.tracking.bean.FpsPerformanceConfig

/**
 * The video module's FPS monitor: on only when detection is asked for and the config enables it;
 * it keeps the events marked since the last flush.
 */
class FpsMonitor private constructor() {
    var isEnabled = false
        private set
    var isPaused = false
        private set
    val events: MutableList<String> = ArrayList()

    fun configure(config: FpsPerformanceConfig?, needDetect: Boolean) {
        isEnabled = needDetect && config?.enable == true
    }

    fun resume() {
        isPaused = false
    }

    fun markEvent(event: String) {
        synchronized(events) { events.add(event) }
    }

    fun flush() {
        synchronized(events) { events.clear() }
        isPaused = true
    }

    companion object {
        private val instance = FpsMonitor()

        @JvmStatic
        fun getInstance(context: Context): FpsMonitor = instance
    }
}
