package com.dalveren.sz.mediasdk.mediautils.utils

import android.app.Activity

/** Whether an activity can no longer show windows. */
object ActivityUtils {
    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed
}
