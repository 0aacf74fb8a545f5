package com.dalveren.luban.module.power.business.metric

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.asReportable
import com.dalveren.luban.module.power.batterystat.BatteryStatLogger
import com.dalveren.luban.module.power.business.monitor.DeviceStatMonitor
import com.dalveren.luban.module.power.data.PowerMetricPbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks scenes (pages) from beginScene to endScene; at the end, the device stats sampled in
 * between give the scene's mean process CPU usage, logged when the scene lasted at least the
 * config's metricMinDuration (seconds), and reported as the scene's [PageMetric] (the session
 * was drawn under the metric's sample rate already).
 */
object MetricSceneTracker : DeviceStatMonitor.DeviceStatListener {
    @JvmField
    var perfEntry: IAFz3z? = null

    @Volatile
    var config: CcmsApmConfig.PowerMonitor.PowerMetric? = null

    private val sceneStarts = ConcurrentHashMap<String, Long>()

    fun beginScene(scene: String) {
        sceneStarts[scene] = System.currentTimeMillis()
    }

    fun endScene(scene: String) {
        val start = sceneStarts.remove(scene) ?: return
        val end = System.currentTimeMillis()
        if (end - start < (config?.metricMinDuration ?: 0) * 1000L) return
        val stats = DeviceStatMonitor.getStatsBetween(start, end)
        val cpu = if (stats.isEmpty()) 0.0 else stats.sumOf { it.processCpuUsage } / stats.size
        BatteryStatLogger.log("scene $scene: ${end - start} ms, ${stats.size} stats, cpu $cpu")
        val last = stats.lastOrNull()
        val metric = PageMetric().apply {
            pageId = scene
            duration = end - start
            if (last != null) basicInfo = PageMetric.BasicInfo(last.isForeground, last.isCharged, last.isSaveMode, last.batteryPct, last.thermalStat)
            if (last != null) batteryMetric = PageMetric.BatteryMetric(last.batteryTemperature, stats.maxOf { it.batteryTemperature })
            cpuMetric = PageMetric.CpuMetric(cpu, stats.maxOfOrNull { it.processCpuUsage } ?: 0.0)
        }
        PbReporter.report(PowerMetricPbInfo(metric).asReportable(), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM)
    }

    override fun onStat(stat: DeviceStatMonitor.DeviceStat) {
    }
}
