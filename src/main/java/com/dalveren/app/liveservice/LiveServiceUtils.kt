package com.dalveren.app.liveservice

import android.content.Context

/**
 * State the live service reads from the app.
 */
object LiveServiceUtils {
    /** True while a click on a home bottom tab is being handled. */
    @Volatile
    var homeTabClicking = false
        private set

    @JvmStatic
    fun setHomeTabClickState(context: Context, clicking: Boolean) {
        homeTabClicking = clicking
    }
}
