/*
 * Tracks whether the whole app process is in the foreground: onStart and onStop set a boolean
 * state flow and a plain flag together, then notify plugins through PluginManager, then every
 * registered listener with the application and the activity AppFloatingBubbleHost currently
 * reports. The other lifecycle callbacks do nothing. Listeners sit in a copy-on-write list, so
 * registering or unregistering while a notification loop runs does not disturb that loop.
 */
package com.dalveren.app.ui.base

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.listeners.ActivityLifeCycleListener
import com.dalveren.app.ui.floatingbubble.AppFloatingBubbleHost

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalveren.app.plugin.PluginManager
import kotlinx.coroutines.flow.MutableStateFlow

object AppProcessLifecycleObserver : DefaultLifecycleObserver {

    val foregroundState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Refers to the same flow object as foregroundState, so writes to either are seen through
     * both.
     */
    val foregroundStateFlow: MutableStateFlow<Boolean> = foregroundState

    var isForeground = false

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<ActivityLifeCycleListener>()

    /** The listener is told when the app goes to or comes from the background, with the front screen. */
    fun register(listener: ActivityLifeCycleListener) {
        // Registering the same listener twice still notifies it only once per change.
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: ActivityLifeCycleListener) {
        listeners.remove(listener)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        // State is set before any plugin or listener is called, so code reading foregroundState or
        // isForeground during dispatch already sees true.
        foregroundState.value = true
        isForeground = true
        PluginManager.instance.dispatchLifecycle { it.onAppInForeground() }
        val activity = AppFloatingBubbleHost.currentActivity
        listeners.forEach { it.onAppInForeground(ShopeeApplication.getInstance(), activity) }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        foregroundState.value = false
        isForeground = false
        PluginManager.instance.dispatchLifecycle { it.onAppInBackground() }
        val activity = AppFloatingBubbleHost.currentActivity
        listeners.forEach { it.onAppInBackground(ShopeeApplication.getInstance(), activity) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
