package com.dalveren.sz.publish.utils

import com.dalveren.video.feedvideolibrary.upload.model.UploadResult

/** Hears one video upload: its progress in percent, then onSuccess and onFinished, or onFail. */
interface UploadListener {
    fun onSuccess(result: Int)

    fun onFinished(result: UploadResult)

    fun onFail(errorCode: Int, errorMessage: String?)

    fun onProgress(progress: Long)
}
