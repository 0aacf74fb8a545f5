/*
 * Hands the transfer to DownloadUtil, checks the finished file's MD5, and reports the result with
 * the asset manager's error codes. Progress updates are ignored.
 */
package com.dalveren.leego.adapter.packagermanager.impl

import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.packagemanager.DREAssetManager.CODE_DOWNLOAD_FAIL
import com.dalveren.leego.packagemanager.DREAssetManager.CODE_MD5_ERROR
import com.dalveren.leego.packagemanager.DownloadUtil
import java.io.File
import java.security.MessageDigest

/**
 * The bundle downloader used when the host sets none: it downloads through DownloadUtil and checks
 * the file's md5.
 */
class DefaultAssetDownloader : IDREAssetDownloader {

    override fun download(
        url: String,
        parentPath: String,
        fileName: String,
        md5: String,
        callback: IDREAssetDownloader.DownloadCallback
    ) {
        try {
            DownloadUtil.download(url, parentPath, fileName, object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(bundleUrl: String) {
                    val file = File(parentPath, fileName)
                    // The comparison ignores case, and an empty md5 skips the check. A missing
                    // file gives a null digest, which counts as a mismatch.
                    if (md5.isNotEmpty() && !md5.equals(fileMd5(file), true)) {
                        // The file that fails the check is deleted, so it cannot be picked up as a
                        // valid bundle.
                        file.delete()
                        callback.onDownloadFailed(CODE_MD5_ERROR, "md5 mismatch $url")
                    } else {
                        callback.onDownloadSuccess()
                    }
                }

                override fun onDownloading(progress: Int) {}

                override fun onDownloadFailed(e: Exception?) {
                    callback.onDownloadFailed(CODE_DOWNLOAD_FAIL, "download failed $url ${e?.message}")
                }
            })
        } catch (e: Exception) {
            // An exception thrown while starting the download is reported the same way as a
            // failure from the listener.
            callback.onDownloadFailed(CODE_DOWNLOAD_FAIL, "download failed $url ${e.message}")
        }
    }

    private fun fileMd5(file: File): String? {
        if (!file.exists()) return null
        // Reads the whole file into memory. Each byte becomes two lowercase hex digits (0x0a gives
        // "0a"), giving 32 characters in all.
        val digest = MessageDigest.getInstance("MD5").digest(file.readBytes())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
