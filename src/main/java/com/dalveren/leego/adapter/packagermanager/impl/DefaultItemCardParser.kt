package com.dalveren.leego.adapter.packagermanager.impl

import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser

/**
 * The item-card asset parser used when the host sets none.
 */
class DefaultItemCardParser : IItemCardAssetParser
