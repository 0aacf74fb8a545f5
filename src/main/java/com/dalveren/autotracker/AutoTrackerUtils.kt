package com.dalveren.autotracker

import android.app.Activity
import java.util.UUID
import java.util.WeakHashMap

/** The auto tracker's id of each page view: one id per activity, made when first asked. */
object AutoTrackerUtils {
    private val pageViewIds = WeakHashMap<Activity, String>()

    @JvmStatic
    @Synchronized
    fun getPageViewId(activity: Activity): String = pageViewIds.getOrPut(activity) { UUID.randomUUID().toString() }
}
