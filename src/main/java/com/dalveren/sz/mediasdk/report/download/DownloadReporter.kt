package com.dalveren.sz.mediasdk.report.download

import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadReportInfo
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadReportListener
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/**
 * Reporter of the media SDK's downloads; the SDK's start puts one in the static slot that its
 * download code reads. Each download's end goes to the media SDK's log.
 */
class DownloadReporter {
    fun createReportListener(info: DownloadReportInfo): DownloadReportListener =
        DownloadReportListener { url, success, bytes ->
            Logger2.info("DownloadReporter", "job=${info.jobId} url=$url success=$success bytes=$bytes")
        }
}
