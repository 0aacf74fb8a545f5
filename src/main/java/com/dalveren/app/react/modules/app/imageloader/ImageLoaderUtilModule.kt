/*
 * Lets JavaScript ask, through a React Native module, for the local cache file path recorded for
 * an image URL. The lookup reads a shared cache under its lock and wraps the path in a success
 * result. The promise is then resolved with the serialized form. Failures also resolve, with a
 * serialized error result, instead of rejecting.
 */
package com.dalveren.app.react.modules.app.imageloader

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.app.util.ImageCacheHolder
import com.dalveren.navigator.ResultSerializer

@ReactModule(name = ImageLoaderUtilModule.NAME)
class ImageLoaderUtilModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    companion object {
        const val NAME = "ImageLoaderModule"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getCacheUrl(url: String, promise: Promise) {
        try {
            // Holding ImageCacheHolder.lock keeps this read from racing other users of the same
            // lock. A URL with no entry gives an empty path rather than null.
            val cacheFilePath = synchronized(ImageCacheHolder.lock) {
                ImageCacheHolder.cache.get(url).orEmpty()
            }
            val result = BridgeResults.success(
                CacheUrlResult(
                    cacheFilePath
                )
            )
            promise.resolve(ResultSerializer.serialize(result))
        } catch (e: Exception) {
            val result = BridgeResults.error(e.message ?: "Can' get cache url")
            promise.resolve((ResultSerializer.serialize(result)))
        }
    }
}
