/*
 * Registering itself once with the application's lifecycle callbacks, the object keeps only the
 * first created activity's intent in launchIntent, which callers read directly. The value stays
 * until the process ends, and activities created before start is called are not seen.
 */
package com.dalveren.app.liveservice

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.dalveren.app.application.ShopeeApplication

/**
 * Records the intent of the first activity created in the process, the one the app was launched
 * with.
 */
object LaunchIntentRecorder : Application.ActivityLifecycleCallbacks {
    @JvmField
    @Volatile
    var launchIntent: Intent? = null

    @Volatile
    private var started = false

    @JvmStatic
    fun start() {
        // A second call returns here, so the callbacks are registered only once.
        if (started) return
        started = true
        ShopeeApplication.getInstance().registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (launchIntent == null) launchIntent = activity.intent
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
