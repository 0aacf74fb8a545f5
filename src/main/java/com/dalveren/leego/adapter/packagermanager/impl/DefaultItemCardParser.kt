package com.dalveren.leego.adapter.packagermanager.impl

import android.content.Context
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser
import com.dalveren.leego.adapter.packagermanager.model.DREAsset

/**
 * The item-card asset parser used when the host sets none: it has no item-card templates to load,
 * so every asset passes.
 */
class DefaultItemCardParser : IItemCardAssetParser {
    override fun parseItemCardAsset(context: Context, asset: DREAsset, modulePath: String): Boolean = true
}
