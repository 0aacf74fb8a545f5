package com.dalveren.addon.shake

import android.app.Activity
import com.dalveren.addon.shake.proto.ShakeRequest

/**
 * Tells a listener when the device is shaken, between [start] and [stop]; each answers whether it
 * took effect.
 */
interface ShakeDetector {
    fun start(request: ShakeRequest, listener: Listener): Boolean

    fun stop(): Boolean

    interface Listener {
        fun onShake()
    }

    /** Makes the detector of an activity. */
    interface Factory {
        fun init(activity: Activity): ShakeDetector
    }
}
