package com.dalveren.leego.utils

import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

object MemoryUtils {

    private const val MB = 1024 * 1024

    /**
     * Logs the heap in use and the heap limit of the app, only while DRE's logs are on.
     */
    fun logMemory() {
        if (!DRELogger.isLogEnable) {
            return
        }
        val runtime = Runtime.getRuntime()
        val used = (runtime.totalMemory() - runtime.freeMemory()) / MB
        Logs.t("Memory").d("heap used %d MB of %d MB", used, runtime.maxMemory() / MB)
    }
}
