package com.dalveren.luban.common.utils.page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.dalveren.luban.common.lifecircle.ActivityLifecycleListener
import com.dalveren.luban.common.lifecircle.LifecycleRegistry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the page switch listeners each time an activity that names its page ([PageTrackingProvider])
 * is resumed; it follows the activities from the first listener on.
 */
object PreloadTask : ActivityLifecycleListener {
    private val listeners = CopyOnWriteArrayList<PageSwitchListener>()

    @JvmStatic
    @Synchronized
    fun addListener(listener: PageSwitchListener) {
        if (listeners.isEmpty()) LifecycleRegistry.register(this)
        listeners.addIfAbsent(listener)
    }

    /** A page inside a screen (a home tab's) came to the front. */
    @JvmStatic
    fun onPageSwitch(context: Context, tracking: PageTracking) {
        listeners.forEach { it.onSwitch(context, tracking) }
    }

    override fun onActivityResumed(activity: Activity) {
        val tracking = (activity as? PageTrackingProvider)?.getPageTracking() ?: return
        listeners.forEach { it.onSwitch(activity, tracking) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
