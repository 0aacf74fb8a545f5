package com.dalveren.luban.module.fullload.business

import android.app.Activity
import com.dalveren.luban.module.manager.ModuleManager

/** Hands a restarted page to the full load task, which measures it again. */
class ActivityRestartHandler private constructor() {
    fun handleRestart(activity: Activity) {
        (ModuleManager.findTask("FullLoad") as? FullLoadTask)?.onRestart(activity)
    }

    companion object {
        @JvmStatic
        val instance: ActivityRestartHandler by lazy { ActivityRestartHandler() }
    }
}
