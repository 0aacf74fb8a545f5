/*
 * Lists the six engine module classes for the instant module registry and supplies no module
 * providers.
 */
package com.dalveren.leego.instantmodule

import android.util.Pair
import com.dalveren.leego.js.core.instantmodule.IInstantModuleRegister
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager
import com.dalveren.leego.uimanager.DREUIManagerModule

/**
 * The engine's own instant modules, built by reflection; the SDK's init adds it to the registry.
 */
object DREInstantModuleRegister : IInstantModuleRegister {

    /**
     * packageNames is ignored, so every call returns the same six classes in the same order,
     * whatever packages are asked for.
     */
    override fun getInstantModules(packageNames: List<String>?): List<Class<out InstantModule>> =
        listOf(
            DREModuleInfoModule::class.java, DREVideoManagerModule::class.java, DREUIManagerModule::class.java,
            DRETextLayoutModule::class.java, DREAnimationModule::class.java, DREWorkerModule::class.java
        )

    /**
     * Null means this register adds no providers, only the classes above.
     */
    override fun getInstantModuleProviders(packageNames: List<String>?): List<Pair<Class<out InstantModule>, InstantModuleManager.Provider>>? = null
}
