package com.dalveren.leego.js.core.instantmodule

import android.util.Pair

/**
 * A source of instant modules: module types built by reflection, and types with a provider.
 */
interface IInstantModuleRegister {

    fun getInstantModules(packageNames: List<String>?): List<Class<out InstantModule>>?

    fun getInstantModuleProviders(packageNames: List<String>?): List<Pair<Class<out InstantModule>, InstantModuleManager.Provider>>?
}
