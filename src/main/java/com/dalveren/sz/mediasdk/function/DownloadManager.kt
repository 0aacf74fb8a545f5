package com.dalveren.sz.mediasdk.function

import com.dalveren.sz.mediasdk.function.base.DownloadRequest
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * Downloads functions' resources from the media SDK's resource server. That server is not here,
 * so each request ends at once with a failure code.
 */
object DownloadManager {
    private const val TAG = "DownloadManager"
    const val ERR_NO_SOURCE = -1

    val instance: DownloadManager
        get() = this

    fun enqueue(request: DownloadRequest) = download(request)

    fun download(request: DownloadRequest) {
        Logger2.e(TAG, "no resource source for ${request.functionIds} of business ${request.businessId}")
        request.listener?.onComplete(ERR_NO_SOURCE)
    }
}
