package com.dalveren.sz.luckyvideo.screen

import android.os.Handler

/** Watches the screen's brightness while a video plays; no watch is running until a player starts one. */
object BrightScreenHelper {
    @JvmStatic
    var handler: Handler? = null

    @JvmStatic
    fun onAppInBackground() {
        handler?.removeCallbacksAndMessages(null)
    }
}
