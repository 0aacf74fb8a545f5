/*
 * Holds one process-wide mutable flag, disableOkHttpCache, which starts out false.
 */
package com.dalveren.core.imageloader

object ImageLoaderFeatureToggles {
    @JvmStatic
    var disableOkHttpCache = false
}
