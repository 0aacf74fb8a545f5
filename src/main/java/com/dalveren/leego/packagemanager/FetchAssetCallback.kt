/*
 * Wraps a fetch callback: a non-null asset goes straight to the callback, while null triggers
 * doFetchAsset for moduleName with the same callback and thread flag.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

class FetchAssetCallback(
    private val callback: (DREAsset?) -> Unit,
    private val moduleName: String,
    private val callbackOnUiThread: Boolean,
) : (DREAsset?) -> Unit {

    override fun invoke(curAsset: DREAsset?) {
        if (curAsset != null) {
            callback.invoke(curAsset)
            return
        }
        DREAssetManager.doFetchAsset(moduleName, callbackOnUiThread, callback)
    }
}
