package com.dalveren.live.livewrapper.autofullscreen

/**
 * Whether this launch was called up to open live full screen from the home page, and the id of the live tab's
 * pre-request that the full-screen page may take its play list from.
 */
object AutoFullScreenManager {
    @JvmStatic
    var isHomeCallUpLive: Boolean = false

    @JvmStatic
    @Volatile
    var preRequestId: String? = null
        private set

    @JvmStatic
    fun onPreRequestStart(requestId: String) {
        preRequestId = requestId
    }
}
