package com.dalveren.leego.adapter.packagermanager.model

/**
 * The embedded asset manifest (dre/manifest.json in the app's assets): the bundles shipped with
 * the app.
 */
data class EmbeddedDREAssetsConfig(var embeddedAssets: List<DREAsset>? = null)
