package com.dalveren.luban.module.cpu.business

import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.cpu.CpuInfoUtil
import com.dalveren.luban.module.cpu.data.CpuInfo
import com.dalveren.luban.module.cpu.data.CpuPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType

/**
 * The CPU task: in a session drawn under the config's sample rate (percent) it measures the
 * process's CPU time from each resume (the app in the foreground) to the next pause (the app in
 * the background, or a report asked for) and reports the usage of that span (event 1028).
 */
internal class CpuTask(private val config: CcmsApmConfig.CpuMonitor) : Task("CPU") {
    @Volatile
    private var sampled = false

    @Volatile
    private var start: CpuInfoUtil.ThreadInfo? = null

    override suspend fun run() {
        val rate = config.sampleRate
        if (!(rate >= 100 || rate > 0 && i.b(100) < rate)) return
        sampled = true
        resume()
    }

    fun resume() {
        if (sampled) start = CpuInfoUtil.readProcessInfo()
    }

    fun pause() {
        val from = start ?: return
        start = null
        val usage = CpuInfoUtil.computeCpuUsage(CpuInfoUtil.readProcessInfo(), from)
        val info = CpuInfo().apply {
            appCpu = usage.cpuUsage
            appTime = usage.timeInc.toDouble()
        }
        PbReporter.report(CpuPbInfo(info), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM)
    }
}
