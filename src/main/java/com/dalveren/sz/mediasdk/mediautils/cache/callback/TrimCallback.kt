package com.dalveren.sz.mediasdk.mediautils.cache.callback

/**
 * Told whether a cache trim brought the cache within its size.
 */
interface TrimCallback {
    fun onSuccess()
    fun onFailure()
}
