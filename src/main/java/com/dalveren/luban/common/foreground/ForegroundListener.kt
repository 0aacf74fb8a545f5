package com.dalveren.luban.common.foreground

/** Told when the app comes to the foreground or goes to the background, with the activity that did it. */
interface ForegroundListener {
    fun onForeground(activityName: String?)

    fun onBackground(activityName: String?)
}
