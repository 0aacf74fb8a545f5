package com.dalveren.app.camera

import android.content.Context

/**
 * A background task of the given kind on the application context, queued by the media SDK's start.
 * The first commit shows no work for any kind, so running it does nothing.
 */
class ContextRunnable(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {}
}
