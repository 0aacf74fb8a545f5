package com.dalveren.leego.adapter.packagermanager

/**
 * Parses item-card assets.
 */
interface IItemCardAssetParser
