package com.dalveren.luban.module.jsframegraph.business

import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.fastjsstack.FastProfile
import com.dalveren.luban.module.task.Task

/**
 * The JS frame graph task: a session drawn under the JS profile section's sample rate (per
 * thousand) is enabled, and then reports the JS frame graphs that an earlier run left in the
 * module's cache. Once the React context is up, [initProfiler] loads the native JS profiler so that
 * later dumps find it ready.
 */
class JSFrameGraphTask(private val config: CcmsApmConfig.JSProfileMonitor) : Task("JS_FRAME_GRAPH") {
    @Volatile
    var isEnabled: Boolean = false
        private set

    override suspend fun run() {
        val rate = config.sampleRate
        isEnabled = rate >= 1000 || rate > 0 && i.b(1000) < rate
        if (!isEnabled) return
        val module = SpearLocator.find(JSFrameGraphModuleApi::class.java) ?: return
        module.reportExistsData(module.cacheDir().dirPath())
    }

    fun initProfiler() {
        LLog.i(name, "JS profiler init result: ${FastProfile.initResult()}")
    }
}
