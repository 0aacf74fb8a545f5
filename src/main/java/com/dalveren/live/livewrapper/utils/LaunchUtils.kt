package com.dalveren.live.livewrapper.utils

import android.app.Application
import android.content.Intent
import com.dalveren.app.util.ProcessUtils
import com.dalveren.sz.serviceinterface.LaunchNoIntentReason

/** How the app's process started. */
object LaunchUtils {
    /**
     * A normal start is the app's main process started to show a page: by a launcher or link Intent, or, with no
     * Intent, by the app's own launch.
     */
    @JvmStatic
    fun isNormalStartProcess(application: Application, intent: Intent?, reason: LaunchNoIntentReason?): Boolean {
        if (ProcessUtils.currentProcessName() != application.packageName) return false
        if (intent == null) return reason == LaunchNoIntentReason.APP_LAUNCH
        return intent.action == Intent.ACTION_MAIN || intent.action == Intent.ACTION_VIEW
    }
}
