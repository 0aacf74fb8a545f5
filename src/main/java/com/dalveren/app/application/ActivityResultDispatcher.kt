package com.dalveren.app.application

import android.app.Activity
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

/** Hands the results that the app's screens receive to the listeners that wait for them. */
class ActivityResultDispatcher {
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun interface Listener {
        fun onActivityResult(activity: Activity, resultCode: Int, data: Intent)
    }

    fun register(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    fun dispatch(activity: Activity, resultCode: Int, data: Intent) {
        listeners.forEach { it.onActivityResult(activity, resultCode, data) }
    }
}
