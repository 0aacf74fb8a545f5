package com.dalveren.base.app

/**
 * The app's start and foreground stages that a provider is told of.
 */
interface AppLifecycleListener {
    fun onPostLaunchTask()
    fun onWarmUpHeavyObjects()
    fun onHomePageRendered()
    fun onAppInForeground()
    fun onAppInBackground()
}
