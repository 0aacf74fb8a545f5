package com.dalveren.addon.shake.bridge.rn

import com.dalveren.addon.shake.ShakeDetector
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * The shake detector of the activity in front, and the page it tells of shakes.
 */
class ShakeHelper(private val reactContext: ReactApplicationContext, val detector: ShakeDetector) : ModuleHelper() {
    fun notifyShake() {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT, null)
    }

    companion object {
        const val EVENT = "GAShakeDetected"
    }
}
