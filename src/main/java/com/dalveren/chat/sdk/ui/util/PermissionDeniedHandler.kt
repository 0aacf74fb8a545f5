package com.dalveren.chat.sdk.ui.util

import android.app.Activity
import android.util.Log

/**
 * What follows a refused permission: nothing is saved, the refusal is logged.
 */
object PermissionDeniedHandler {
    fun onDenied(activity: Activity, permissions: Array<String>) {
        if (ChatUiLog.enabled) {
            Log.i("ChatSdk", "${activity.javaClass.simpleName}: refused ${permissions.joinToString()}")
        }
    }
}
