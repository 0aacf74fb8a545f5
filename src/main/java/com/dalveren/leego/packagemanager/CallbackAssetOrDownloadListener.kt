/*
 * Receives download callbacks for one asset held in a shared reference and hands the outcome to
 * DREAssetManager. Success is logged and the failure wording is settled on the calling thread.
 * Each result is then posted to the asset config handler, so doDownloadSuccess and
 * doDownloadFailed run there; if that handler is null, nothing is posted.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import kotlin.jvm.internal.Ref

class CallbackAssetOrDownloadListener(
    private val dreAsset: Ref.ObjectRef<DREAsset>,
) : IDREAssetDownloader.OnDownloadListener {

    override fun onDownloadSuccess(path: String) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager onDownloadSuccess ${dreAsset.element.assetInfo}", null)
        // The posted task reads dreAsset.element when it runs, not when this callback fires.
        DREAssetManager.assetConfigHandler?.post { runDownloadSuccess(dreAsset) }
    }

    override fun onDownloadFailed(errorCode: Int, message: String) {
        val errorMessage = Ref.ObjectRef<String>().apply {
            element = "onDownloadFailed errorCode $errorCode, $message"
        }
        // A non-empty message replaces the built text, so the error code appears only when the
        // message is empty.
        if (!message.isNullOrEmpty()) {
            errorMessage.element = message
        }
        DREAssetManager.assetConfigHandler?.post { runDownloadFailed(dreAsset, errorCode, errorMessage) }
    }

    override fun onDownloading(progress: Int) {
    }

    companion object {
        private fun runDownloadSuccess(
            dreAsset: Ref.ObjectRef<DREAsset>,
        ) {
            DREAssetManager.doDownloadSuccess(dreAsset.element)
        }

        private fun runDownloadFailed(
            dreAsset: Ref.ObjectRef<DREAsset>,
            errorCode: Int,
            errorMessage: Ref.ObjectRef<String>,
        ) {
            DREAssetManager.doDownloadFailed(dreAsset.element, errorCode, errorMessage.element)
        }
    }
}
