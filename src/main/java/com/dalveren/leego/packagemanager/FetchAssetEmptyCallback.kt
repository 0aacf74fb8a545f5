/*
 * Callback that ignores the asset it receives, for callers needing no result.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

internal object FetchAssetEmptyCallback : (DREAsset) -> Unit {

    override fun invoke(asset: DREAsset) {
    }
}
