package com.dalveren.app.dre

import java.util.concurrent.ConcurrentHashMap

/** Data the open DRE pages hand each other, by key. */
object DREPageDataCache {
    @JvmField
    val cache = ConcurrentHashMap<String, Any>()
}
