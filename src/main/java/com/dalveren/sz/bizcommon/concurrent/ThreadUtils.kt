package com.dalveren.sz.bizcommon.concurrent

import com.facebook.react.bridge.UiThreadUtil

/** Runs a bridge call's work on the UI thread, where the views and their players are driven. */
object ThreadUtils {
    @JvmStatic
    fun execute(task: () -> Any?) {
        UiThreadUtil.runOnUiThread { task() }
    }
}
