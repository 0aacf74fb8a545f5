package com.dalveren.app.ui.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalveren.app.plugin.PluginManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The flow starts false; P sets it true and n0 sets it false.
 */
object AppProcessLifecycleObserver : DefaultLifecycleObserver {

    val foregroundState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Same instance as foregroundState, not a copy, so writes through either reach every
     * collector.
     */
    val foregroundStateFlow: MutableStateFlow<Boolean> = foregroundState

    var isForeground = false

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        foregroundState.value = true
        PluginManager.instance.dispatchLifecycle { it.onAppInForeground() }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        foregroundState.value = false
        PluginManager.instance.dispatchLifecycle { it.onAppInBackground() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
