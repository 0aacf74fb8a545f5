package com.dalveren.addon.shake.bridge.rn

import com.dalveren.addon.shake.ShakeDetector

/**
 * Hands the detector's shakes on to the page.
 */
class ShakeListener(private val helper: ShakeHelper) : ShakeDetector.Listener {
    override fun onShake() {
        helper.notifyShake()
    }
}
