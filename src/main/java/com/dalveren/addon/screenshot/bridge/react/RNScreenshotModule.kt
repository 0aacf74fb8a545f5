/*
 * Bridges screenshot detection to React Native JavaScript. registerDetection builds a listener
 * that forwards each screenshot event as a JSON string through the device event emitter, and
 * unregisterDetection asks the provider to drop its registration. Both methods run on the UI
 * thread and check the reactTag first. They resolve the promise with a serialized DataResponse in
 * every case, never rejecting it.
 */
package com.dalveren.addon.screenshot.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.garena.android.appkit.logging.Logger2
import com.google.gson.JsonObject
import com.dalveren.addon.common.DataResponse
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.addon.screenshot.ScreenshotProvider
import com.dalveren.navigator.ResultSerializer
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNScreenshotModule.NAME)
class RNScreenshotModule(
    private val reactContext: ReactApplicationContext,
    private val provider: ScreenshotProvider
) : ReactBaseModule<ScreenshotHelper>(reactContext) {
    /**
     * The host is not used; the helper only carries the constructor's provider, which both bridge
     * methods reach through helper.
     */
    override fun initHelper(host: ActivityHolder): ScreenshotHelper {
        return ScreenshotHelper(provider)
    }

    override fun getName() = NAME

    @ReactMethod
    fun registerDetection(reactTag: Int, param: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            // Calls carrying a reactTag other than this module's are answered with an error.
            if (!isMatchingReactTag(reactTag)) return@runOnUiThread promise.resolve(ResultSerializer.toJson(DataResponse.error(1, "reactTag does not match")))
            // The listener captures reactTag so JavaScript can tell which caller an event belongs
            // to; for tag 12 it emits the string {"reactTag":12,"data":"<event text>"} under
            // SCREENSHOT_EVENT.
            val listener =
                ScreenshotListener { event ->
                    val json =
                        JsonObject().apply {
                            addProperty(PROPERTY_REACT_TAG, reactTag)
                            addProperty(PROPERTY_DATA, event.toString())
                        }
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("SCREENSHOT_EVENT", json.toString())
                    Logger2.log("[Screenshot] Event received $json")
                }
            // helper!! throws if the base class has not created the helper yet. A false return
            // from register becomes error code 1 with a message.
            val registrationResult: DataResponse =
                if (helper!!.provider.register(listener)) {
                    DataResponse.success()
                } else {
                    DataResponse.error(
                        1,
                        "Error occurred while registering for screenshot"
                    )
                }
            // Failures are also resolved rather than rejected, so JavaScript must read the
            // DataResponse to tell success from error.
            promise.resolve(ResultSerializer.toJson(registrationResult))
        }
    }

    @ReactMethod
    fun unregisterDetection(reactTag: Int, param: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            if (!isMatchingReactTag(reactTag)) return@runOnUiThread promise.resolve(ResultSerializer.toJson(DataResponse.error(1, "reactTag does not match")))
            val unregistrationResult: DataResponse =
                if (helper!!.provider.unregister()) {
                    DataResponse.success()
                } else {
                    DataResponse.error(
                        1,
                        "Error occurred while unregistering for screenshot"
                    )
                }
            promise.resolve(ResultSerializer.toJson(unregistrationResult))
        }
    }

    companion object {
        /**
         * The name JavaScript uses for this module, shared by the annotation and getName.
         */
        const val NAME = "GAScreenshotDetector"
        const val PROPERTY_REACT_TAG = "reactTag"
        const val PROPERTY_DATA = "data"
    }
}
