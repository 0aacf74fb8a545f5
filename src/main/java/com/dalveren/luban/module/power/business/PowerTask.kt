package com.dalveren.luban.module.power.business

import com.dalveren.luban.api.power.PowerModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.Task
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * The power task: after the config's initMonitorDelay, a session drawn under its sampleRate
 * (percent) starts the module with metrics, CPU and system-service monitoring each drawn under
 * its own sample rate.
 */
class PowerTask(private val config: CcmsApmConfig.PowerMonitor) : Task("power-monitor") {
    override suspend fun run() {
        if (!sampled(config.sampleRate)) return
        if (config.initMonitorDelay > 0) delay(config.initMonitorDelay)
        ModuleManager.getModule(PowerModuleApi::class.java)?.init(
            sampled(config.metric.sampleRate),
            sampled(config.cpuMonitor.sampleRate),
            sampled(config.sysServiceMonitor.sampleRate),
            config
        )
    }

    private fun sampled(rate: Int) = rate >= 100 || rate > 0 && Random.nextInt(100) < rate
}
