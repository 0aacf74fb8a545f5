package com.dalveren.sz.mediasdk.function.base

/**
 * Told of a resource download's progress (0..1) and of its end (code 0 for success).
 */
interface DownloadListener {
    fun onProgressUpdate(progress: Float)

    fun onComplete(code: Int)
}
