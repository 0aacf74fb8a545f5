package com.dalveren.luban.common.foreground

import android.app.ActivityManager

/** Whether the app's process is in the foreground now. */
object ForegroundMonitor {
    val isForeground: Boolean
        get() = ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }
            .importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}
