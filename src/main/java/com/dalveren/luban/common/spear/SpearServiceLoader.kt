package com.dalveren.luban.common.spear

/** Loads a service by its API from the registered modules. */
object SpearServiceLoader {
    @JvmStatic
    fun <T> load(api: Class<T>): T? = SpearLocator.find(api)
}
