/*
 * Gives each Glide instance one cached RequestManager that lives as long as the application, and
 * turns a request into one ImagePerformanceEvent that is handed to each performance listener at
 * each stage of a load.
 */
package com.dalveren.core.imageloader.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.dalveren.core.imageloader.ImagePerformanceEvent
import com.dalveren.core.imageloader.ImagePerformanceEventListener
import com.dalveren.core.imageloader.Request
import java.util.WeakHashMap

/**
 * Weak keys let a Glide instance that is no longer referenced drop its manager; the map itself is
 * not thread-safe, so every access goes through the synchronized block in with.
 */
private val requestManagers = WeakHashMap<Glide, RequestManager>()

/**
 * The request manager of one Glide instance: one per instance, living as long as the application
 * (so it starts at once and is never stopped by a screen), made on first use.
 */
internal fun with(glide: Glide, context: Context): RequestManager = synchronized(requestManagers) {
    requestManagers.getOrPut(glide) {
        val applicationLifecycle = object : Lifecycle {
            // Each listener is started as it registers and is never stopped, so requests run
            // regardless of any screen's lifecycle.
            override fun addListener(listener: LifecycleListener) = listener.onStart()
            override fun removeListener(listener: LifecycleListener) {}
        }
        // The lambda gives this manager no child managers; the application context avoids holding
        // an activity.
        RequestManager(glide, applicationLifecycle, { emptySet() }, context.applicationContext ?: context)
    }
}

private fun notify(request: Request<*>, view: ImageView?, listeners: List<ImagePerformanceEventListener>, call: ImagePerformanceEventListener.(ImagePerformanceEvent) -> Unit) {
    // With no listeners, no event is built.
    if (listeners.isEmpty()) return
    // A null finalSource is reported as an empty string, so the event always carries a source.
    val event = ImagePerformanceEvent(request.baseContext, request.finalSource ?: "", view)
    listeners.forEach { it.call(event) }
}

internal fun notifyPerformanceOnRequestStartEventListeners(request: Request<*>, listeners: List<ImagePerformanceEventListener>, view: ImageView?) =
    notify(request, view, listeners) { onRequestStart(it) }

internal fun notifyPerformanceOnDownloadStartedEventListeners(request: Request<*>, listeners: List<ImagePerformanceEventListener>, view: ImageView?) =
    notify(request, view, listeners) { onDownloadStarted(it) }

internal fun notifyImagePerformanceOnDownloadFailedEventListeners(request: Request<*>, listeners: List<ImagePerformanceEventListener>, view: ImageView?) =
    notify(request, view, listeners) { onDownloadFailed(it) }

internal fun notifyImagePerformanceOnDownloadSuccessEventListeners(request: Request<*>, listeners: List<ImagePerformanceEventListener>, view: ImageView?) =
    notify(request, view, listeners) { onDownloadSuccess(it) }

internal fun notifyPerformanceOnRequestEndEventListeners(request: Request<*>, listeners: List<ImagePerformanceEventListener>, view: ImageView?) =
    notify(request, view, listeners) { onRequestEnd(it) }
