package com.dalveren.luban.module.javacrash.business

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the activity that shows between a crash and the next screen, so that it can be finished.
 */
internal object MiddleActivityHelper {
    @Volatile
    var middleActivity: WeakReference<Activity>? = null

    fun finishMiddleActivity() {
        middleActivity?.get()?.takeIf { !it.isFinishing }?.finish()
        middleActivity = null
    }
}
