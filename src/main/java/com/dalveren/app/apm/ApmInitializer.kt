package com.dalveren.app.apm

import android.app.Application
import com.dalveren.app.util.ProcessUtils

/**
 * Starts APM data collection once per process: tags the custom data with the process name.
 */
object ApmInitializer {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(application: Application) {
        if (initialized) return
        initialized = true
        LubanMgr.customData()["process"] = ProcessUtils.currentProcessName()
    }
}
