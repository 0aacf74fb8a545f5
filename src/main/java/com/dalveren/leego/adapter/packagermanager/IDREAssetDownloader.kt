package com.dalveren.leego.adapter.packagermanager

/**
 * Downloads DRE bundles.
 */
interface IDREAssetDownloader {

    /**
     * Downloads [url] to [parentPath]/[fileName] and checks it against [md5] (an empty md5 is not
     * checked). The error codes are the asset manager's: 1 download failed, 2 rename, 3 md5.
     */
    fun download(url: String, parentPath: String, fileName: String, md5: String, callback: DownloadCallback)

    interface DownloadCallback {
        fun onDownloadSuccess()
        fun onDownloadFailed(errorCode: Int, errorMessage: String)
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(path: String)
        fun onDownloadFailed(errorCode: Int, message: String)
        fun onDownloading(progress: Int)
    }
}
