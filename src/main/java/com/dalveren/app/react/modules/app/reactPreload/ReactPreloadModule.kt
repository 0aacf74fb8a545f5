/*
 * Registers a ReactPreload bridge module whose add, remove and removeAll methods all answer with a
 * serialized "Prerender not supported" error result.
 */
package com.dalveren.app.react.modules.app.reactPreload

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.navigator.ResultSerializer

@ReactModule(name = "ReactPreload")
class ReactPreloadModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "ReactPreload"
    }

    val reactPreLoadProvider: ReactPreloadProvider by lazy { ReactPreloadProvider() }

    /**
     * The key is not read. The promise is resolved, not rejected, with the error result, so
     * JavaScript callers learn of the refusal only by inspecting the serialized payload.
     */
    @ReactMethod
    fun add(key: String, promise: Promise) {
        val result = BridgeResults.error("Prerender not supported")
        promise.resolve(ResultSerializer.serialize(result))
    }

    @ReactMethod
    fun remove(key: String, promise: Promise) {
        val result = BridgeResults.error("Prerender not supported")
        promise.resolve(ResultSerializer.serialize(result))
    }

    /**
     * removeAll also takes a key that it ignores, and it answers exactly like add and remove.
     */
    @ReactMethod
    fun removeAll(key: String, promise: Promise) {
        val result = BridgeResults.error("Prerender not supported")
        promise.resolve(ResultSerializer.serialize(result))
    }
}
