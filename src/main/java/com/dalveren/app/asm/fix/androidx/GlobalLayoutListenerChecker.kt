package com.dalveren.app.asm.fix.androidx

import android.util.Log
import android.view.ViewTreeObserver

/**
 * Checks a global layout listener before it is added to or removed from a view tree.
 */
object GlobalLayoutListenerChecker {

    private const val TAG = "GlobalLayoutListener"

    /**
     * A missing listener is logged; the caller's add or remove goes on.
     */
    fun check(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (listener == null) {
            Log.w(TAG, "null OnGlobalLayoutListener")
        }
    }
}
