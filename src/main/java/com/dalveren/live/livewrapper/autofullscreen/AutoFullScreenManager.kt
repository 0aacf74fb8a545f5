package com.dalveren.live.livewrapper.autofullscreen

/** Whether this launch was called up to open live full screen from the home page. */
object AutoFullScreenManager {
    @JvmStatic
    var isHomeCallUpLive: Boolean = false
}
