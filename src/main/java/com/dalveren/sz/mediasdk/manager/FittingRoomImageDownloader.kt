package com.dalveren.sz.mediasdk.manager

import com.dalveren.sz.mediasdk.fittingroom.view.callback.DownloadCallback
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.util.JobPathUtils

/** Fetches a fitting-room image by id into the job's folder through [DownloadManager]. */
object FittingRoomImageDownloader {
    @JvmStatic
    fun download(jobId: String, imageId: String, callback: DownloadCallback) {
        if (imageId.isEmpty()) {
            callback.onError("no image id")
            return
        }
        val manager = DownloadManager.getInstance()
        manager.download(JobPathUtils.getJobDir(jobId), manager.getFileName(imageId), false, object : DownloadManager.DownloadCallback {
            override fun onStart() = callback.onStart()
            override fun onProgress(progress: Int) = callback.onProgress(progress)
            override fun onPause() = callback.onPause()
            override fun onSuccess(s: String?) = if (s.isNullOrEmpty()) callback.onError("no file") else callback.onSuccess(s)
            override fun onCancel() = callback.onCancel()
            override fun onError(error: String?) = callback.onError(error)
        })
    }
}
