package com.dalveren.sz.bizcommon.rn.viewpage2

import java.util.concurrent.ConcurrentHashMap

/** The pagers' feature hooks by id ("default_callback" for every pager; a shared component's id). */
object ViewPagerCallbackRegistry {
    private val callbacks = ConcurrentHashMap<String, ViewPagerCallback>()

    @JvmStatic
    fun register(id: String, callback: ViewPagerCallback) {
        callbacks[id] = callback
    }

    @JvmStatic
    fun getCallback(id: String): ViewPagerCallback? = callbacks[id]
}
