/*
 * Pages are held weakly in push order, so tracking never keeps one alive; the last live one pushed
 * is the top.
 */
package com.dalveren.sz.mediasdk

import android.app.Activity
import java.lang.ref.WeakReference

/** The media SDK's pages that are open, the newest on top. */
class MediaActivityStack private constructor() {
    private val activities = ArrayList<WeakReference<Activity>>()

    fun push(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    fun getTopActivity(): Activity? {
        // Dropping collected entries first lets a live page below surface.
        activities.removeAll { it.get() == null }
        return activities.lastOrNull()?.get()
    }

    fun release() {
        activities.clear()
    }

    object Holder {
        @JvmField
        val INSTANCE = MediaActivityStack()
    }
}
