package com.dalveren.core.imageloader.glide

import android.content.Context
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.LoaderEngine
import com.dalveren.core.imageloader.LoaderEngineFactory

/**
 * Makes the Glide-backed loader engines, on the application's context; with a monitoring listener
 * the engines report to it.
 */
class GlideEngineFactory @JvmOverloads constructor(
    context: Context,
    private val apmGlideListener: ApmGlideListener? = null
) : LoaderEngineFactory() {
    private val appContext: Context = context.applicationContext ?: context

    override fun newInstance(config: ImageLoaderConfig?, context: BaseContext): LoaderEngine =
        GlideEngine(appContext, apmGlideListener, config, context)
}
