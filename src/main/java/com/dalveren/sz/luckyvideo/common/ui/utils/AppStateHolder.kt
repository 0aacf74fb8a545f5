package com.dalveren.sz.luckyvideo.common.ui.utils

/** The app's state as the video module last heard it. */
object AppStateHolder {
    @JvmField
    @Volatile
    var state = AppState.UNKNOWN

    @JvmStatic
    fun isAppInForeground(): Boolean = state == AppState.FOREGROUND
}
