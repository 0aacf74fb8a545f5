/*
 * A single callback through which callers pass a Throwable to be reported.
 */
package com.dalveren.core.imageloader

interface ImageLoaderReportingHandler {
    fun reportException(throwable: Throwable)
}
