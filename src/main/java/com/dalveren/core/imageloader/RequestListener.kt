/*
 * Simple callbacks reporting the loaded resource, which may be null, or the failure.
 */
package com.dalveren.core.imageloader

interface RequestListener<T> {
    fun onResourceReady(resource: T?)
    fun onLoadFailed(exception: Exception?)
}
