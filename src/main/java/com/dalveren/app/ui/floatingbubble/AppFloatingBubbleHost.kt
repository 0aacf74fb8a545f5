/*
 * Tracks the resumed activity for the floating bubble: a resume records it, a pause clears it, and
 * currentActivity reads it back, null between a pause and the next resume.
 */
package com.dalveren.app.ui.floatingbubble

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.addon.rnfloatingbubble.utils.FloatingBubbleHost
import java.lang.ref.WeakReference

/**
 * The app as the bubble's host: follows which activity is in front (registered at launch).
 */
object AppFloatingBubbleHost : FloatingBubbleHost, Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly, so the recorded activity can still be collected.
     */
    private var front: WeakReference<Activity>? = null

    override val currentActivity: Activity?
        get() = front?.get()

    override fun onActivityResumed(activity: Activity) {
        front = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Compared by identity, so a pause arriving after another activity has already resumed
        // leaves the newer one recorded.
        if (front?.get() === activity) front = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
