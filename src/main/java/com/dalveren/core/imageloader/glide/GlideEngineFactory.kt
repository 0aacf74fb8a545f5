package com.dalveren.core.imageloader.glide

import android.content.Context
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.LoaderEngine
import com.dalveren.core.imageloader.LoaderEngineFactory

/**
 * Makes the Glide-backed loader engines, on the application's context.
 */
class GlideEngineFactory(context: Context) : LoaderEngineFactory() {
    private val appContext: Context = context.applicationContext ?: context

    override fun newInstance(config: ImageLoaderConfig?, context: BaseContext): LoaderEngine =
        throw IllegalStateException("GlideEngine (core/imageloader/glide) is not in the build yet")
}
