package com.dalveren.app.dre.preload

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import java.util.concurrent.ConcurrentHashMap

/** The pre-search page's preloaded data, kept while that page is open. */
object DREPresearchPreload {
    @JvmField
    val cache = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun isEnabled(): Boolean = DRERuntimeSwitch.isRuntimeToggleOn("dre_presearch_preload")

    @JvmStatic
    fun clear() = cache.clear()
}
