package com.dalveren.app.ui.home.native_home

import java.util.concurrent.CopyOnWriteArrayList

/** Whether the home page shows, told to its listeners as it shows and hides. */
class HomeLifeCycleObserver {
    var visible = false
        private set

    private val listeners = CopyOnWriteArrayList<HomeLifeCycleListener>()

    fun addListener(listener: HomeLifeCycleListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: HomeLifeCycleListener) {
        listeners.remove(listener)
    }

    fun onResume() {
        visible = true
        listeners.forEach { it.onResume() }
    }

    fun onPause() {
        visible = false
        listeners.forEach { it.onPause() }
    }
}
