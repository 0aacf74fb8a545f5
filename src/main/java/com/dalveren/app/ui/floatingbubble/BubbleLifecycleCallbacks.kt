/*
 * Carries the single in-app bubble into each activity as it resumes and shows it; the other
 * lifecycle events leave it where it is.
 */
package com.dalveren.app.ui.floatingbubble

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Takes the in-app bubble along to each activity that comes to the front.
 */
class BubbleLifecycleCallbacks(private val bubble: FloatBubbleView) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // attachTo returns early when the bubble already sits in this activity's content frame, or
        // when the activity has none.
        bubble.attachTo(activity)
        bubble.show()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
