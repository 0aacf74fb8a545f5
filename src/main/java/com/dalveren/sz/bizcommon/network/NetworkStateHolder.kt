package com.dalveren.sz.bizcommon.network

/**
 * Whether the app is in the foreground: null before the first foreground, false after a move to
 * background.
 */
object NetworkStateHolder {
    @JvmStatic
    @Volatile
    var foregroundFlag: Boolean? = null
}
