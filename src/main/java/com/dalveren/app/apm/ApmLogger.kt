package com.dalveren.app.apm

import android.view.View
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.common.utils.page.PageTrackingProvider
import com.dalveren.luban.common.utils.page.PreloadTask

/**
 * Logs APM-side errors through Luban's reporter.
 */
class ApmLogger private constructor() {
    fun logException(t: Throwable) {
        LubanMgr.reporter().report(t, "apm")
    }

    fun report(t: Throwable) = logException(t)

    fun reportException(t: Throwable) = logException(t)

    fun reportError(t: Throwable) = logException(t)

    fun logError(t: Throwable) = logException(t)

    fun reportThrowable(t: Throwable) = logException(t)

    fun record(t: Throwable) = logException(t)

    /** A line of the app's log under tag. */
    fun log(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    /** An attribute of the app's current APM state (key and value), written to the app's log. */
    fun addAttribute(key: String, value: String) = log("apm", "$key=$value")

    fun customEventApi(): CustomEventApi = CustomEventApi

    companion object {
        private val instance = ApmLogger()

        @JvmStatic
        fun getInstance(): ApmLogger = instance

        @JvmStatic
        fun getLogger(): ApmLogger = instance

        @JvmStatic
        fun instance(): ApmLogger = instance

        @JvmStatic
        fun get(): ApmLogger = instance

        /** A page shown inside a screen (a tab's) came to the front: the page monitors switch to it. */
        @JvmStatic
        fun onPageShow(view: View, pageTracking: PageTracking) {
            PreloadTask.onPageSwitch(view.context, pageTracking)
        }

        /** The page inside the screen hid: the monitors switch back to the screen's own page, if it names one. */
        @JvmStatic
        fun onPageHide(view: View, pageTracking: PageTracking) {
            val screen = view.context as? PageTrackingProvider ?: return
            PreloadTask.onPageSwitch(view.context, screen.getPageTracking())
        }
    }
}
