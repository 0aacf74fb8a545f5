package com.dalveren.sz.mediasdk.fittingroom.view.callback

/** Told of an image download: its start, progress (percent), end with the file's path, error, cancel or pause. */
interface DownloadCallback {
    fun onStart()
    fun onSuccess(str: String)
    fun onProgress(i: Int)
    fun onError(str: String?)
    fun onCancel()
    fun onPause()
}
