/*
 * Fronts a LoaderEngine: cache clearing and pre-initialization delegate straight to it. with
 * creates a fresh RequestManager on every call, sharing the same engine and BaseContext.
 */
package com.dalveren.core.imageloader

import android.content.Context
import com.dalveren.core.context.BaseContext

class ImageLoader(private val loaderEngine: LoaderEngine, private val baseContext: BaseContext) {

    fun preInitialization() = loaderEngine.preInitialization()

    fun with(context: Context): RequestManager {
        return RequestManager(baseContext, context, loaderEngine)
    }

    fun clearDiskCache() {
        loaderEngine.clearDiskCache()
    }

    fun clearMemoryCache() {
        loaderEngine.clearMemory()
    }
}
