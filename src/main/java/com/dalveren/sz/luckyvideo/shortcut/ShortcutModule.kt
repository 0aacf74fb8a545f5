/*
 * Exposes shortcut operations to React Native under the name ShortcutModule. addShortcut parses
 * the request JSON with Gson and passes it, with the current Activity, to ShortcutHelper, which
 * reports back through ShortcutCallback. isShortcutSupported asks ShortcutManagerCompat whether
 * pinned shortcuts can be requested and resolves the promise with a JSON string. When anything
 * throws, both methods resolve the promise with an error response instead of rejecting it.
 */
package com.dalveren.sz.luckyvideo.shortcut

import androidx.core.content.pm.ShortcutManagerCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.shortcut.proto.ShortcutRequest
import com.dalveren.navigator.BaseResponse2
import com.dalveren.navigator.NavigatorGson
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.logger.Logger2

@ReactModule(name = ShortcutModule.NAME)
class ShortcutModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = NAME
    /**
     * Returning true lets this module replace an already registered native module with the same
     * name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    companion object {
        const val NAME = "ShortcutModule"
        const val TAG = "ShortcutModule"
    }

    @ReactMethod
    fun addShortcut(requestId: Int, requestJson: String?, promise: Promise) {
        Logger2.info(
            TAG,
            String.format("invoke react method: addShortcut and paras:%s", requestJson)
        )
        val resolver = PromiseResolver2<DataResponse<BaseResponse2>>(promise)
        try {
            val data = JsonUtils.gson.fromJson(requestJson, ShortcutRequest::class.java)
            ShortcutHelper.addShortcut(data, reactContext.currentActivity, ShortcutCallback(resolver))
        } catch (t: Throwable) {
            // A parse failure or an exception from ShortcutHelper resolves the promise with the
            // throwable's message, or an empty string when it has none.
            resolver.resolve(DataResponse.error(t.message.orEmpty()))
            Logger2.error(t, "Failed to add shortcut")
        }
    }

    @ReactMethod
    fun isShortcutSupported(requestId: Int, reuqestJson: String?, promise: Promise) {
        Logger2.info(
            TAG,
            String.format("invoke react method: isShortcutSupported and paras:%s", reuqestJson)
        )
        try {
            // Unlike addShortcut, which hands the DataResponse object to a resolver, this method
            // serializes the response with NavigatorGson and resolves the promise with the
            // resulting string.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(reactContext)) {
                val response = DataResponse.success(ShortcutSupportedResponse(true))
                promise.resolve(NavigatorGson.gson.toJson(response))
            } else {
                // An unsupported launcher gets an error response with no message.
                val response = DataResponse.error()
                promise.resolve(NavigatorGson.gson.toJson(response))
            }
        } catch (t: Throwable) {
            val response = DataResponse.error(t.message.orEmpty())
            promise.resolve(NavigatorGson.gson.toJson(response))
            Logger2.error(t, "Failed to trim isShortcutSupported method")
        }
    }
}
