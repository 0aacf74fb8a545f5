package com.dalveren.luban.common.spear

import com.dalveren.luban.module.manager.ModuleManager

/**
 * Finds a module by its API among the modules registered with ModuleManager.
 */
object SpearLocator {
    @JvmStatic
    fun <T> find(api: Class<T>): T? = ModuleManager.getModule(api)
}
