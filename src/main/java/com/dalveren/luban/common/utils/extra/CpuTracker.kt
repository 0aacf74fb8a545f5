package com.dalveren.luban.common.utils.extra

import android.os.Process
import android.os.SystemClock

/** Marks where the looper monitor starts following the process's CPU time (CPU and wall clock at [start]). */
object CpuTracker {
    private var startCpu = 0L
    private var startWall = 0L

    fun start() {
        startCpu = Process.getElapsedCpuTime()
        startWall = SystemClock.elapsedRealtime()
    }
}
