/*
 * Declares what a loading backend supplies: loading into a view or target, a get that may throw,
 * preloading, clearing per view or target, pausing and resuming per context, an initialization
 * hook, and disk and memory cache clearing.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.widget.ImageView
import com.dalveren.core.imageloader.target.Target

interface LoaderEngine {
    fun <TranscodeType> load(imageView: ImageView, request: Request<TranscodeType>)

    fun <TranscodeType> load(target: Target<TranscodeType>, request: Request<TranscodeType>)

    @Throws(Exception::class)
    operator fun <TranscodeType> get(request: Request<TranscodeType>): TranscodeType

    fun <TranscodeType> preload(request: Request<TranscodeType>): Target<TranscodeType>

    fun clear(imageView: ImageView, context: Context)

    fun clear(target: Target<*>, context: Context)

    fun pauseRequests(context: Context)

    fun resumeRequests(context: Context)

    fun preInitialization()

    fun clearDiskCache()

    fun clearMemory()
}
