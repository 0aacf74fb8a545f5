package com.dalveren.luban.module.tcp.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.NetworkDataReporter
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the TCP task while TCP reports are on: it takes the TCP sample rates from the config. */
class TcpTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.TcpNetworkMonitor?
) : TaskFactory {
    override fun createTask(): Task? {
        if (!enabled || config == null) return null
        return object : Task("TCP") {
            override suspend fun run() {
                NetworkDataReporter.tcpSampleRate = config.sampleRate
                NetworkDataReporter.tcpSampleRateWhiteList = config.crucialSampleRate
            }
        }
    }
}
