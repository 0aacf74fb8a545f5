package com.dalveren.app.react.prefetch.image.cart

import com.dalveren.app.dre.DREPageDataCache

/** Reads the data a page left under a key in the DRE pages' data cache (text, or null). */
class MeDataRequest {
    fun load(key: String, callback: Callback) {
        callback.onData(DREPageDataCache.cache[key] as? String)
    }

    interface Callback {
        fun onData(data: String?)
    }
}
