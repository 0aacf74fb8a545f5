/*
 * Callbacks for the stages of a request. Request start and end default to no-ops, so implementers
 * need only supply the three download callbacks.
 */
package com.dalveren.core.imageloader

interface ImagePerformanceEventListener {
    fun onRequestStart(event: ImagePerformanceEvent) {}

    fun onDownloadStarted(event: ImagePerformanceEvent)

    fun onDownloadFailed(event: ImagePerformanceEvent)

    fun onDownloadSuccess(event: ImagePerformanceEvent)

    fun onRequestEnd(event: ImagePerformanceEvent) {}
}
