package com.dalveren.luban.module.power.business.metric

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.power.batterystat.BatteryStatLogger
import com.dalveren.luban.module.power.business.monitor.DeviceStatMonitor
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks scenes (pages) from beginScene to endScene; at the end, the device stats sampled in
 * between give the scene's mean process CPU usage, logged when the scene lasted at least the
 * config's metricMinDuration (seconds).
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
    }

    override fun onStat(stat: DeviceStatMonitor.DeviceStat) {
    }
}
