package com.dalveren.sz.mediasdk.magic.view.callback

import com.dalveren.sz.mediasdk.magic.MagicDownloadItem

/**
 * Hears a magic's resources download: [resType] tells the resource (3 to 5 a magic's parts,
 * 6 a single magic, 7 a recorded one).
 */
interface MagicDownloadEventListener {
    fun onDownloadStart(resType: Int, downloadItem: MagicDownloadItem)

    fun onDownloadError(resType: Int, downloadItem: MagicDownloadItem, e: Exception?)

    fun onDownloadComplete(resType: Int, downloadItem: MagicDownloadItem, isReportLast: Boolean)
}
