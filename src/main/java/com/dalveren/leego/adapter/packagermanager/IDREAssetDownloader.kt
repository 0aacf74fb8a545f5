package com.dalveren.leego.adapter.packagermanager

/**
 * Downloads DRE bundles.
 */
interface IDREAssetDownloader
