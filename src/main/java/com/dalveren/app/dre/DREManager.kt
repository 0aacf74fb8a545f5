package com.dalveren.app.dre

import android.app.Application
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.instantmodule.AppInstantModuleRegister
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.adapter.IDREFeatureToggleAdapter
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry
import com.dalveren.leego.render.common.aot.AotTemplateProvider

/**
 * Starts the DRE (leego) engine in the process, with the app's instant modules and its feature toggles;
 * safe-mode starts it too, flagged so.
 */
object DREManager {
    /**
     * The engine's switches are the app's feature toggles, looked up on each call: the launch starts the engine
     * before the app component exists, and a toggle reads as off while there is none.
     */
    private val featureToggles = object : IDREFeatureToggleAdapter {
        override fun isFeatureOn(key: String): Boolean =
            ShopeeApplication.get().appComponent?.featureToggleManager()?.isEnabled(key) ?: false
    }

    @Volatile
    var initialized = false
        private set

    @Volatile
    var safeMode = false
        private set

    @JvmStatic
    fun init(application: Application, safeMode: Boolean) {
        this.safeMode = safeMode
        DynamicRenderingEngine.init(application, DREConfig.Builder().setAotProvider(AotTemplateProvider)
            .setFeatureToggleAdapter(featureToggles).build())
        if (!initialized) {
            InstantModuleRegistry.addInstantModuleRegister(AppInstantModuleRegister)
        }
        initialized = true
    }
}
