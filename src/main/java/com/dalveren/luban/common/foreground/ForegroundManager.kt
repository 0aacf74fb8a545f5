package com.dalveren.luban.common.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the started activities of the application: the first one started brings the app to the
 * foreground, the last one stopped sends it to the background; registered listeners are told.
 * A listener is kept for the application it was registered under.
 */
object ForegroundManager : Application.ActivityLifecycleCallbacks {
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()
    private var started = 0
    private var watched: Application? = null

    @JvmStatic
    @Synchronized
    fun register(listener: ForegroundListener) {
        val application = AppContext.context?.applicationContext as? Application ?: return
        if (application !== watched) {
            application.registerActivityLifecycleCallbacks(this)
            watched = application
            started = 0
            listeners.clear()
        }
        listeners.addIfAbsent(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) listeners.forEach { it.onForeground(activity.javaClass.name) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) listeners.forEach { it.onBackground(activity.javaClass.name) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
