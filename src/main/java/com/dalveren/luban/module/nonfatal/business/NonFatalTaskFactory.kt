package com.dalveren.luban.module.nonfatal.business

import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.Random

/**
 * Makes the non-fatal task when reporting is on: it takes the session's sampling from the config
 * and reports the files that an earlier run left.
 */
internal class NonFatalTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.NonFatalConfig?
) : TaskFactory {

    override fun createTask(): Task? = if (!enabled) null else object : Task("NON_FATAL") {
        override suspend fun run() {
            NonFatalSampling.sampleRate = config?.sampleRate ?: 0
            val attrRate = config?.attrSampleRate ?: 0
            NonFatalSampling.attributeSampled = attrRate >= 100 || attrRate > 0 && Random().nextInt(100) < attrRate
            SpearLocator.find(NonFatalModuleApi::class.java)?.reportExistsData()
        }
    }
}
