/*
 * Exposes one React Native method that parses a JSON option string into a VibrationConfig and,
 * when its type is the light type, plays a short vibration through the system Vibrator. Other
 * types do nothing. Any failure, including malformed JSON or a missing vibrator service, is caught
 * and only logged, so nothing is thrown back to JS.
 */
package com.dalveren.sz.bizcommon.rn.vibration

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.logger.Logger2

class VibrationHelperModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val TAG = "VibrationHelperModule"
        const val NAME = "VibrationHelperModule"
        const val TYPE_LIGHT = 0

        const val LIGHT_DURATION = 25L
        /**
         * Amplitude on the 1 to 255 scale that VibrationEffect.createOneShot accepts.
         */
        const val LIGHT_AMPLITUDE = 75
    }

    @ReactMethod
    fun vibrate(option: String?) {
        try {
            val vibrationConfig = JsonUtils.gson.fromJson(option, VibrationConfig::class.java)
            val mVibrator = reactApplicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrationConfig.type == TYPE_LIGHT) {
                // VibrationEffect exists from API 26. Older devices get the duration-only call
                // with the default strength, so LIGHT_AMPLITUDE applies only on O and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(VibrationEffect.createOneShot(LIGHT_DURATION, LIGHT_AMPLITUDE))
                } else {
                    mVibrator.vibrate(LIGHT_DURATION)
                }
            }
        } catch (e: Throwable) {
            Logger2.log(e.message ?: TAG)
        }
    }


    override fun getName(): String {
        return NAME
    }

    /**
     * Returning true lets this module replace an already registered module with the same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }
}
