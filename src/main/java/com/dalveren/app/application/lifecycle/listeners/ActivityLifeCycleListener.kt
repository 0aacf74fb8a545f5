package com.dalveren.app.application.lifecycle.listeners

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication

/** Told of the app's activities and of the app going to and from the background. */
interface ActivityLifeCycleListener {
    fun onActivityCreated(activity: Activity?)
    fun onActivityStarted(activity: Activity?)
    fun onActivityResumed(activity: Activity?)
    fun onActivityPaused(activity: Activity?)
    fun onActivityStopped(activity: Activity?)
    fun onActivityDestroyed(activity: Activity?)
    fun onAppInBackground(application: ShopeeApplication?, activity: Activity?)
    fun onAppInForeground(application: ShopeeApplication?, activity: Activity?)
}
