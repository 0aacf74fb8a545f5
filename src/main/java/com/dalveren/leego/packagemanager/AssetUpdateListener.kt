/*
 * Callbacks for asset loading and update progress. Every method has an empty default body, so
 * implementers override only the events they need.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig

interface AssetUpdateListener {
    fun onLocalAssetsReady() {}
    fun onRemoteAssetsReady() {}
    fun onBeginUpdate(from: String) {}
    fun onProcessConfigDone() {}
    fun onAssetUpdateStart(asset: DREAsset) {}
    fun onFetchRemoteConfigSuccess(asset: DREAssetsConfig) {}
    fun onAssetUpdateSuccess(
        asset: DREAsset,
        updateSuccessParam: UpdateSuccessParam = UpdateSuccessParam()
    ) {
    }
    fun onAssetUpdateFailed(asset: DREAsset, errorCode: Int, errorMessage: String) {}
    fun onRollbackListReady() {}

    /**
     * Extra data sent with a successful update. A fresh default instance is used when the caller
     * passes none, so isLocalUnzipReady is then false.
     */
    class UpdateSuccessParam {
        var isLocalUnzipReady = false
    }
}
