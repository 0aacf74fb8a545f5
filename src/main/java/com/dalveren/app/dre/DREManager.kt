package com.dalveren.app.dre

import android.app.Application
import com.dalveren.app.dre.instantmodule.AppInstantModuleRegister
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry
import com.dalveren.leego.render.common.aot.AotTemplateProvider

/**
 * Starts the DRE (leego) engine in the process, with the app's instant modules; safe-mode starts it
 * too, flagged so.
 */
object DREManager {
    @Volatile
    var initialized = false
        private set

    @Volatile
    var safeMode = false
        private set

    @JvmStatic
    fun init(application: Application, safeMode: Boolean) {
        this.safeMode = safeMode
        DynamicRenderingEngine.init(application, DREConfig.Builder().setAotProvider(AotTemplateProvider).build())
        if (!initialized) {
            InstantModuleRegistry.addInstantModuleRegister(AppInstantModuleRegister)
        }
        initialized = true
    }
}
