package com.dalveren.luban.common.utils.page

import android.app.Activity

/** Finds the showing page's key and tells which activities are pages that a monitor measures. */
interface PageHelper {
    /** The showing page's key (its activity's hash code), or -1 when none is showing. */
    fun getPageKey(): Int

    /** Whether the activity's window is translucent; null when its theme cannot be read. */
    fun isTransparent(activity: Activity): Boolean? = try {
        val attrs = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        try {
            attrs.getBoolean(0, false)
        } finally {
            attrs.recycle()
        }
    } catch (t: Throwable) {
        null
    }

    /** Activities that show no page of their own: those already finishing or without a window. */
    fun isExcluded(activity: Activity): Boolean = activity.isFinishing || activity.window == null
}
