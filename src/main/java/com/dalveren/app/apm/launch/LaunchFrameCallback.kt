package com.dalveren.app.apm.launch

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer

/**
 * Records the time of the first frame after launch. Posted at most once per process, from the
 * main thread's Choreographer.
 */
object LaunchFrameCallback : Choreographer.FrameCallback {
    @JvmField
    @Volatile
    var isPosted = false

    @JvmField
    @Volatile
    var firstFrameTime = 0L

    @JvmStatic
    fun postFrameCallback() {
        if (isPosted) return
        isPosted = true
        Handler(Looper.getMainLooper()).post { Choreographer.getInstance().postFrameCallback(this) }
    }

    override fun doFrame(frameTimeNanos: Long) {
        firstFrameTime = SystemClock.uptimeMillis()
    }
}
