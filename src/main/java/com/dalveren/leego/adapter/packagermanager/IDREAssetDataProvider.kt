package com.dalveren.leego.adapter.packagermanager

import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Provides the bundle data that the asset manager works from.
 */
interface IDREAssetDataProvider {

    /** The asset config entries, each offering one remote asset. */
    fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig>

    /** The md5 of the asset config; null when it is not known. */
    fun getAssetConfigMd5(): String?

    /** Whether the app runs against pre-release (PFB) bundles. */
    fun isPFBEnv(): Boolean = false
}
