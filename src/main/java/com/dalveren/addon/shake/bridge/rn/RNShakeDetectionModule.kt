/*
 * Exposes shake detection to React Native. initHelper pairs the React context with a detector that
 * the factory builds from the host's context, and startShakeDetection and stopShakeDetection drive
 * that detector. Both methods check the reactTag and do their work only while currentActivity is
 * set. They resolve the promise through PromiseResolver2 with a DataResponse, and any exception
 * thrown inside becomes an error response carrying its message.
 */
package com.dalveren.addon.shake.bridge.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.shake.ShakeDetector
import com.dalveren.addon.shake.proto.ShakeRequest
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNShakeDetectionModule.NAME)
class RNShakeDetectionModule(
    reactContext: ReactApplicationContext,
    private val factory: ShakeDetector.Factory
) : ReactBaseModule<ShakeHelper>(reactContext) {
    /**
     * With no host or no context, no detector is built and null is returned. In that case helper!!
     * in the bridge methods throws, and that exception is caught and resolved as an error
     * response.
     */
    override fun initHelper(host: ActivityHolder?): ShakeHelper? {
        host?.context?.let { activity ->
            val reactContext = reactApplicationContext
            val detector = factory.init(activity)
            return ShakeHelper(reactContext, detector)
        }
        return null
    }

    override fun getName(): String {
        return NAME
    }

    companion object {
        const val NAME = "GAShakeDetector"
    }

    @ReactMethod
    fun startShakeDetection(reactTag: Int, params: String, promise: Promise) {
        if (!isMatchingReactTag(reactTag)) return PromiseResolver2<DataResponse<*>>(promise).resolve(DataResponse.error("reactTag does not match"))
        if (currentActivity != null) {
            val resolver = PromiseResolver2<DataResponse<*>>(promise)
            try {
                // A params string that fails to parse throws here and ends as an error response; a
                // null parse result is turned into an exception by !!.
                val request = JsonUtils.fromJson(params, ShakeRequest::class.java)!!
                val shakeHelper = helper!!
                val result =
                    if (shakeHelper.detector.start(request, ShakeListener(shakeHelper))) {
                        DataResponse.success()
                    } else DataResponse.error()
                resolver.resolve(result)
            } catch (e: Exception) {
                // An exception without a message yields an error response with an empty string.
                resolver.resolve(DataResponse.error(e.message ?: ""))
            }
        }
    }

    @ReactMethod
    fun stopShakeDetection(reactTag: Int, params: String, promise: Promise) {
        if (!isMatchingReactTag(reactTag)) return PromiseResolver2<DataResponse<*>>(promise).resolve(DataResponse.error("reactTag does not match"))
        if (currentActivity != null) {
            val resolver = PromiseResolver2<DataResponse<*>>(promise)
            try {
                val result =
                    if (helper!!.detector.stop()) {
                        DataResponse.success()
                    } else DataResponse.error()
                resolver.resolve(result)
            } catch (e: Exception) {
                resolver.resolve(DataResponse.error(e.message ?: ""))
            }
        }
    }
}
