package com.dalveren.app.dre.instantmodule

import android.util.Pair
import com.dalveren.app.dre.instantmodule.codepush.CPPreferencesManagerModule
import com.dalveren.leego.js.core.instantmodule.IInstantModuleRegister
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager

/**
 * The app's own instant modules, which page scripts reach beside the engine's; DREManager adds it
 * to the registry when it starts the engine.
 */
object AppInstantModuleRegister : IInstantModuleRegister {

    override fun getInstantModules(packageNames: List<String>?): List<Class<out InstantModule>> =
        listOf(
            DRENetInfoModule::class.java, DREErrorReporterModule::class.java,
            DRETMSDebugViewModule::class.java, CPPreferencesManagerModule::class.java
        )

    override fun getInstantModuleProviders(packageNames: List<String>?): List<Pair<Class<out InstantModule>, InstantModuleManager.Provider>>? = null
}
