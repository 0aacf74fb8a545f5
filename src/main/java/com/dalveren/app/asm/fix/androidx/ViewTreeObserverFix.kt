package com.dalveren.app.asm.fix.androidx

import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps track of the listeners that code adds to or removes from a ViewTreeObserver, without holding
 * them alive.
 */
class ViewTreeObserverFix {
    companion object {
        private val tracked: MutableSet<Any> = Collections.synchronizedSet(
            Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
        )

        /** Notes [listener] before it is added to or removed from an observer. */
        fun track(listener: Any?) {
            if (listener != null) {
                tracked.add(listener)
            }
        }
    }
}
