package com.dalveren.luban.module.okhttp.business

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.NetworkDataReporter
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the OkHttp task while HTTP reports are on: it takes the HTTP sample rates from the config. */
class OkHttpTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.OkHttpConfig?
) : TaskFactory {
    override fun createTask(): Task? {
        if (!enabled || config == null) return null
        return object : Task("HTTP") {
            override suspend fun run() {
                NetworkDataReporter.httpSampleRateWhiteList = config.sampleRate()
                NetworkDataReporter.urlSampleRates = config.pathWeights()
            }
        }
    }
}
