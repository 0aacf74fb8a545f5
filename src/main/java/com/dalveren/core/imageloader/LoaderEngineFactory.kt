/*
 * Abstract factory that builds a LoaderEngine from an optional config and a BaseContext.
 */
package com.dalveren.core.imageloader

import com.dalveren.core.context.BaseContext

abstract class LoaderEngineFactory {
    abstract fun newInstance(
        config: ImageLoaderConfig?,
        context: BaseContext
    ): LoaderEngine
}
