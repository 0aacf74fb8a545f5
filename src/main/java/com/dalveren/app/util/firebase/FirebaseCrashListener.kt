package com.dalveren.app.util.firebase

import com.dalveren.app.apm.LubanMgr

/**
 * Adds the app's custom data to crash reports. All instances are equal, so it is registered once.
 */
class FirebaseCrashListener {
    fun onCrash(t: Throwable) {
        LubanMgr.reporter().report(t, "crash")
    }

    override fun equals(other: Any?): Boolean = other is FirebaseCrashListener

    override fun hashCode(): Int = FirebaseCrashListener::class.hashCode()
}
