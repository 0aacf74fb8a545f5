/*
 * Supplies two reporting task factories for memory data, one for general memory metrics and one
 * for Hermes memory, each with its own thread-kit business key and configuration; install only
 * writes a log line.
 */
package com.dalveren.luban.module.memory.business

import com.dalveren.luban.api.memory.MemoryModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.memory.business.hermes.HermesTaskFactory
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class MemoryModule: MemoryModuleApi, LubanModule {

    companion object {
        private const val TAG = "MEMORY_Module"
    }

    override fun taskFactory(): TaskFactory? = null

    /**
     * Builds a new list on every call and reads both configurations from CcmsConfig at that
     * moment.
     */
    override fun taskFactories(): List<TaskFactory> {
        val factories = ArrayList<TaskFactory>()
        factories.add(MemoryTaskFactory(ThreadKitConfig.MEMORY_BIZ, CcmsConfig.memoryConfig()))
        factories.add(HermesTaskFactory(ThreadKitConfig.HERMES_BIZ, CcmsConfig.hermesMemoryConfig()))
        return factories
    }

    override fun install() {
        LLog.i(TAG, "MemoryModule install")
    }
}
