package com.dalveren.luban.module.nativeleak.business

import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import kotlin.random.Random

/**
 * Starts the native leak monitor for a session drawn under `native_monitor.sampleRate` (per ten
 * thousand): metrics, issue dumps and logs are each drawn under their own rate (percent).
 */
internal class NativeLeakTask(private val config: CcmsConfig.NativeLeakConfig) : Task("NATIVE_LEAK") {
    override suspend fun run() {
        val monitor = CcmsApmConfig.nativeMonitor
        if (Random.nextInt(10000) >= monitor.sampleRate) return
        val metric = Random.nextInt(100) < monitor.metric.memoryMetricSampleRate
        val dumpIssue = Random.nextInt(100) < monitor.metric.memoryDumpIssueSampleRate
        val log = Random.nextInt(100) < monitor.log.memoryLogSampleRate
        if (metric || dumpIssue || log) SpearLocator.find(NativeLeakModuleApi::class.java)?.init(metric, dumpIssue, log, config)
    }
}
