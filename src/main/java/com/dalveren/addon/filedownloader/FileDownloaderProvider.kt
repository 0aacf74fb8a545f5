package com.dalveren.addon.filedownloader

import android.app.Activity
import com.dalveren.addon.filedownloader.proto.DownloadRequest
import java.io.File

/**
 * Downloads a file that a page names by URL; the answer comes through [Callback] once the file is
 * written.
 */
interface FileDownloaderProvider {
    fun download(activity: Activity, request: DownloadRequest, toCache: Boolean, callback: Callback)

    interface Callback {
        fun onDownloaded(file: File)

        fun onError(code: Int, message: String)
    }

    /** Makes the module's downloader for the activity in front. */
    interface Factory
}
