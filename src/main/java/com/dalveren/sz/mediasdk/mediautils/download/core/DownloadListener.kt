package com.dalveren.sz.mediasdk.mediautils.download.core

/** Told how a download goes. */
interface DownloadListener {
    fun onStart(url: String)

    fun onProgress(url: String, currentBytes: Long, totalBytes: Long)

    fun onComplete(url: String, totalBytes: Long)

    fun onError(url: String, currentBytes: Long, totalBytes: Long, error: Exception)

    fun onCancel(url: String, currentBytes: Long, totalBytes: Long, e: Exception?)

    fun onPause(url: String, currentBytes: Long, totalBytes: Long)
}

/** Told how each download ended, for the download report. */
fun interface DownloadReportListener {
    fun onDownloadEnd(url: String, success: Boolean, bytes: Long)
}

/** What a download report names: the job the download is for. */
class DownloadReportInfo(val jobId: String)

/** One request handed to its client. */
class DownloadCall(val client: DownloadClient, val request: DownloadRequest) {
    @Volatile
    var canceled = false
}
