package com.dalveren.luban.api.focuswindow

import android.app.Activity
import android.app.Application

/**
 * The focus window monitor as the app sees it: the application's attach start, the windows that
 * gain or lose focus, the launch page, and the pause or resume of an activity that the monitor skips.
 */
interface FocusWindowModuleApi {
    fun getLog(): List<String>?

    fun isSkipPauseActivity(activity: Activity): Boolean

    fun isSkipResumeActivity(activity: Activity): Boolean

    fun onAppAttachStart(application: Application, appAttachTime: Long)

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean)

    fun setLaunch2Page(businessId: String)
}
