package com.dalveren.app.react.modules.ui.pdp

import android.util.LruCache

/** The product page's native cache: the brief data (JSON text) of products opened from lists, by item id. */
object NRCacheModule {
    @JvmField
    val briefDataCache = BriefDataCache()

    /** The latest 50 products' brief data. */
    class BriefDataCache {
        private val cache = LruCache<String, String>(50)

        fun cacheBriefData(itemId: String, briefData: String) {
            cache.put(itemId, briefData)
        }
    }
}
