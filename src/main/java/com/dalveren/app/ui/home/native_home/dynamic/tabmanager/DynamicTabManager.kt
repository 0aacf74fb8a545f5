package com.dalveren.app.ui.home.native_home.dynamic.tabmanager

import android.os.SystemClock

/**
 * The home's dynamic tabs, told of the user's bottom tab clicks.
 */
class DynamicTabManager private constructor() {
    /** Uptime of the last bottom tab click; 0 before any. */
    var lastBottomTabClickTime = 0L
        private set

    fun onBottomTabClick() {
        lastBottomTabClickTime = SystemClock.uptimeMillis()
    }

    companion object {
        private val instance = DynamicTabManager()

        /** True once the user clicked a bottom tab. */
        @JvmField
        @Volatile
        var bottomTabClicked = false

        @JvmStatic
        fun getInstance() = instance
    }
}
