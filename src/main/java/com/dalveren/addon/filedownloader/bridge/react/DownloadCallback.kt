/*
 * Turns the downloader's callback into the page's promise answer, resolving it exactly as the file
 * downloader reports.
 */
package com.dalveren.addon.filedownloader.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.filedownloader.FileDownloaderProvider
import com.dalveren.addon.filedownloader.proto.DownloadResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.io.File

/** Answers the page with the downloaded file's path, or the downloader's error. */
class DownloadCallback(private val resolver: PromiseResolver2<BridgeResults<JsonUtils>>) :
    FileDownloaderProvider.Callback {

    /**
     * The page gets the file's absolute path.
     */
    override fun onDownloaded(file: File) {
        resolver.resolve(BridgeResults.success(DownloadResponse(file.absolutePath)))
    }

    /**
     * The downloader's numeric code is kept, such as 1 for a failed download, 2 for a missing
     * permission or 3 for a missing URL.
     */
    override fun onError(code: Int, message: String) {
        resolver.resolve(BridgeResults.error(code, message))
    }
}
