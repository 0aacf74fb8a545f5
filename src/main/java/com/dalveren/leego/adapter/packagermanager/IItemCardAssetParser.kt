package com.dalveren.leego.adapter.packagermanager

import android.content.Context
import com.dalveren.leego.adapter.packagermanager.model.DREAsset

/**
 * Parses item-card assets.
 */
interface IItemCardAssetParser {

    /** Parses the item cards the asset unzipped at [modulePath] uses; false when that fails. */
    fun parseItemCardAsset(context: Context, asset: DREAsset, modulePath: String): Boolean
}
