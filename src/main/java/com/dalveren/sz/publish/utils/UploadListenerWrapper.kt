package com.dalveren.sz.publish.utils

import com.dalveren.video.feedvideolibrary.upload.model.UploadResult

/** Keeps the manager's progress up to date and hands each callback on to the listener. */
class UploadListenerWrapper(private val manager: UploadManager, private val listener: UploadListener) :
    UploadListener {
    override fun onSuccess(result: Int) {
        manager.progress = 100f
        listener.onSuccess(result)
    }

    override fun onFinished(result: UploadResult) {
        listener.onFinished(result)
    }

    override fun onFail(errorCode: Int, errorMessage: String?) {
        listener.onFail(errorCode, errorMessage)
    }

    override fun onProgress(progress: Long) {
        manager.progress = progress.toFloat()
        listener.onProgress(progress)
    }
}
