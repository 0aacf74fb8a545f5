/*
 * Like RequestListenerV2, but the resource may be null and failure handling returns a Boolean.
 */
package com.dalveren.core.imageloader

interface TrackingRequestListener<T> {
    fun onResourceReady(
        resource: T?,
        model: Any?,
        dataSource: DataSource,
        isFirstResource: Boolean
    )

    fun onLoadFailed(e: Exception?, model: Any?, isFirstResource: Boolean): Boolean
}
