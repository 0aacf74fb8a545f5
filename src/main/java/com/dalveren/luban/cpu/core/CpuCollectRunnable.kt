package com.dalveren.luban.cpu.core

import com.dalveren.luban.cpu.CpuInfoUtil
import com.dalveren.luban.cpu.data.CpuSnapshot

/**
 * One collector run: the process's CPU usage since the previous run becomes a snapshot for the
 * provider, then the next run is posted after the configured interval (none when it is 0).
 */
class CpuCollectRunnable(private val collector: CpuCollector) : Runnable {
    private var last: CpuInfoUtil.ThreadInfo? = null
    private var lastTime = 0L

    override fun run() {
        val now = System.currentTimeMillis()
        val current = CpuInfoUtil.readProcessInfo()
        last?.let { previous ->
            val usage = CpuInfoUtil.computeCpuUsage(current, previous)
            collector.provider?.provide(CpuSnapshot().apply {
                timestamp = now
                duration = now - lastTime
                cpuRate = usage.cpuUsage
            })
        }
        last = current
        lastTime = now
        val interval = collector.config?.sampleIntervalMs ?: 0L
        if (interval > 0) collector.handler.postDelayed(this, interval)
    }
}
