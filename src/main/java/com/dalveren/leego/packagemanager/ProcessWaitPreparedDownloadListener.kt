/*
 * Reports the download outcome of one asset to DREAssetManager by posting to the asset config
 * handler. Tracking is recorded on the calling thread right after posting. It runs even when the
 * handler is null and nothing is posted.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.trackDownload
import com.dalveren.leego.adapter.tracker.trackDownloadSuccess
import kotlin.jvm.internal.Ref

class ProcessWaitPreparedDownloadListener(
    private val asset: DREAsset,
) : IDREAssetDownloader.OnDownloadListener {

    override fun onDownloadSuccess(path: String) {
        DREAssetManager.assetConfigHandler?.post { runDownloadSuccess(asset) }
        trackDownloadSuccess(asset)
    }

    override fun onDownloadFailed(errorCode: Int, message: String) {
        val errorMessage = Ref.ObjectRef<String>().apply {
            element = "onDownloadFailed errorCode $errorCode, $message"
        }
        // A non-empty message replaces the text that includes the error code.
        if (!message.isNullOrEmpty()) {
            errorMessage.element = message
        }
        DREAssetManager.assetConfigHandler?.post { runDownloadFailed(asset, errorCode, errorMessage) }

        // Tracking receives the raw error code, whatever message is used.
        trackDownload(errorCode, asset)
    }

    /**
     * Progress updates are ignored.
     */
    override fun onDownloading(progress: Int) {
    }

    companion object {
        private fun runDownloadFailed(
            asset: DREAsset,
            errorCode: Int,
            errorMessage: Ref.ObjectRef<String>,
        ) {
            DREAssetManager.doDownloadFailed(asset, errorCode, errorMessage.element)
        }

        private fun runDownloadSuccess(
            asset: DREAsset,
        ) {
            DREAssetManager.doDownloadSuccess(asset)
        }
    }
}
