/*
 * Starts a DownloadManager download of one image into the job's folder and relays each download
 * event to the given callback by posting it to the main looper. An empty image id is refused
 * before anything is downloaded.
 */
package com.dalveren.sz.mediasdk.manager

import android.os.Handler
import android.os.Looper
import com.dalveren.sz.mediasdk.fittingroom.view.callback.DownloadCallback
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.util.JobPathUtils

/**
 * Fetches a fitting-room image by id into the job's folder through [DownloadManager]; the callback runs on the main
 * thread, as the pages that show the image expect.
 */
object FittingRoomImageDownloader {
    @JvmStatic
    fun download(jobId: String, imageId: String, callback: DownloadCallback) {
        // This error is reported at once on the caller's thread, not posted.
        if (imageId.isEmpty()) {
            callback.onError("no image id")
            return
        }
        val main = Handler(Looper.getMainLooper())
        val manager = DownloadManager.getInstance()
        manager.download(JobPathUtils.getJobDir(jobId), manager.getFileName(imageId), false, object : DownloadManager.DownloadCallback {
            override fun onStart() { main.post { callback.onStart() } }
            override fun onProgress(progress: Int) { main.post { callback.onProgress(progress) } }
            override fun onPause() { main.post { callback.onPause() } }
            // A success without a path is turned into an error, so the callback's onSuccess only
            // ever gets a non-empty path.
            override fun onSuccess(s: String?) { main.post { if (s.isNullOrEmpty()) callback.onError("no file") else callback.onSuccess(s) } }
            override fun onCancel() { main.post { callback.onCancel() } }
            override fun onError(error: String?) { main.post { callback.onError(error) } }
        })
    }
}
