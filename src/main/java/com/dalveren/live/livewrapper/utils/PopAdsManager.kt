package com.dalveren.live.livewrapper.utils

/**
 * The live tab's pop-up ads. No ad service is part of the app: [prepare] and [forceInit] only mark the ads set
 * up for a restored page, and no ad is shown.
 */
object PopAdsManager {
    @JvmStatic
    @Volatile
    var prepared = false
        private set

    @JvmStatic
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun prepare() {
        prepared = true
    }

    @JvmStatic
    fun forceInit() {
        initialized = true
    }
}
