package com.dalveren.react.sdk.util

import com.facebook.react.bridge.UiThreadUtil

/**
 * Runs the React modules' work that touches views or web storage on the UI thread.
 */
object ThreadUtils {
    @JvmStatic
    fun execute(task: () -> Unit) {
        UiThreadUtil.runOnUiThread(task)
    }
}
