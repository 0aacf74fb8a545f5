/*
 * Completes installation of an embedded asset once its unzip finishes. The asset is first dropped
 * from the downloading list. Then, in order, a rollback check, config parsing, optional item card
 * parsing and marking the asset available must pass, and the first failing step stops the rest. A
 * rollback notifies listeners directly with code 5, while the other failures go through
 * doDownloadFailed with code 4. On success the asset is put into the prepared set and every
 * listener gets onAssetUpdateSuccess.
 */
package com.dalveren.leego.packagemanager

import android.app.Application
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.packagemanager.util.modulePath
import com.dalveren.leego.packagemanager.util.setAvailable
import com.dalveren.leego.packagemanager.util.DREManifestUtil

class DoUnzipEmbeddedAssetListener(
    private val asset: DREAsset,
    private val context: Application,
) : IDREAssetDownloader.OnDownloadListener {

    override fun onDownloadSuccess(path: String) {
        DREAssetManager.downloadingAssetList.remove(asset)

        if (DREAssetManager.isRollback(asset.moduleName, asset.versionCode)) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager shouldRollback asset ${asset.assetInfo}", null)
            // Loops over a copy of the listeners, so the loop does not run over the live list.
            for (listener in DREAssetManager.listeners.toList()) {
                listener.onAssetUpdateFailed(asset, 5, "EmbeddedAsset is rollback")
            }
            return
        }

        if (!DREManifestUtil.parseConfig(asset)) {
            DREAssetManager.removePreparedDREAssets(asset)
            DREAssetManager.doDownloadFailed(
                asset,
                4,
                "EmbeddedAsset ImageManifestUtil.parseConfig failed"
            )
            return
        }

        if (ToggleManager.enableItemCard) {
            var cardSuccess = false
            var cardError = ""
            try {
                if (asset.useItemCard) {
                    // A null parser counts as failure; with the toggle off this whole step is
                    // skipped.
                    cardSuccess = DREAssetManager.itemCardAssetParser?.parseItemCardAsset(context, asset, asset.modulePath) ?: false
                } else {
                    cardSuccess = true
                }
            } catch (e: Throwable) {
                // An exception leaves cardSuccess false, so the failure path below reports this
                // message.
                cardError = e.message ?: "EmbeddedAsset asset.itemCardUsageMap exception"
            }
            if (!cardSuccess) {
                DREAssetManager.removePreparedDREAssets(asset)
                DREAssetManager.doDownloadFailed(
                    asset,
                    4,
                    cardError
                )
                return
            }
        }

        // Unlike the earlier failures, this path does not remove the asset from the prepared set.
        if (!asset.setAvailable(true)) {
            DREAssetManager.doDownloadFailed(
                asset,
                4,
                "EmbeddedAsset setAvailable failed"
            )
            return
        }

        DREAssetManager.getBundleAssetPattern(asset)
        DREAssetManager.putPreparedDREAssets(asset)
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREAssetManager putPreparedDREAssets " +
                    " doUnzipEmbeddedAsset " +
                    " ${asset.assetInfo} ",
            null
        )
        for (listener in DREAssetManager.listeners.toList()) {
            listener.onAssetUpdateSuccess(asset)
        }
    }

    override fun onDownloadFailed(errorCode: Int, message: String) {
        // The downloader's code and message are dropped in favor of a fixed code 4 and text.
        DREAssetManager.doDownloadFailed(
            asset,
            4,
            "EmbeddedAsset unzip failed"
        )
    }

    override fun onDownloading(progress: Int) {
    }
}
