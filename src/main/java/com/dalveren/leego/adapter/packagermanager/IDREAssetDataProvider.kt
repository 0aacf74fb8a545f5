package com.dalveren.leego.adapter.packagermanager

/**
 * Provides the bundle data that the asset manager works from.
 */
interface IDREAssetDataProvider
