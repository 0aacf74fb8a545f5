/*
 * Callbacks that also report the model, data source and first-resource flag.
 */
package com.dalveren.core.imageloader

interface RequestListenerV2<T> {
    fun onResourceReady(resource: T, model: Any?, dataSource: DataSource, isFirstResource: Boolean)
    fun onLoadFailed(e: Exception?, model: Any?, isFirstResource: Boolean)
}
