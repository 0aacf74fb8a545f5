/*
 * Calls every registered listener, in list order, with each event passed to dispatch.
 */
package com.dalveren.app.application.touchevent

import android.view.MotionEvent
import java.util.concurrent.CopyOnWriteArrayList

/** Hands the home screen's touch events to the listeners. */
object TouchEventManager {
    /**
     * A copy-on-write list lets a listener remove itself inside onTouchEvent without breaking the
     * loop in progress.
     */
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun dispatch(event: MotionEvent) {
        listeners.forEach { it.onTouchEvent(event) }
    }

    interface Listener {
        fun onTouchEvent(event: MotionEvent)
    }
}
