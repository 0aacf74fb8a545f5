/*
 * Exposes a text-asset loader to React Native JavaScript under the name GAFileLoader.
 * loadTextAsset passes the file name to the injected FileLoaderProvider with a callback that wraps
 * the caller's promise. When the provider reports a JSON result, the callback resolves the promise
 * with that object's JSON text.
 */
package com.dalveren.addon.fileloader.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.fileloader.FileLoaderProvider
import com.dalveren.addon.fileloader.proto.JsonCallback

@ReactModule(name = RNFileLoaderModule.NAME)
class RNFileLoaderModule(
        context: ReactApplicationContext,
        private val provider: FileLoaderProvider
) : ReactContextBaseJavaModule(context) {

    /**
     * Adapts a React promise to the provider's JsonCallback, so the provider needs no React types.
     */
    private class JsonResultCallback(
            val promise: Promise
    ) : JsonCallback {
        override fun onJsonResult(jsonObject: JsonObject) {
            promise.resolve(jsonObject.toString())
        }
    }

    companion object {
        const val NAME = "GAFileLoader"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    @Suppress("unused")
    fun loadTextAsset(fileName: String, promise: Promise) =
            provider.loadTextAsset(fileName, JsonResultCallback(promise))
}
