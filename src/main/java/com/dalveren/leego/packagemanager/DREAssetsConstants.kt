/*
 * Holds the paths and keys the package manager uses; the bundle and download directories are built
 * from bundleCachePath at each call.
 */
package com.dalveren.leego.packagemanager

object DREAssetsConstants {
    var bundleCachePath = ""
    var DRE_EMBEDDED_ASSET_DIR = "dre/"
    /**
     * Computed once on first read, so a later change to DRE_EMBEDDED_ASSET_DIR does not affect it.
     */
    val DRE_EMBEDDED_MANIFEST_PATH by lazy {  DRE_EMBEDDED_ASSET_DIR + DRE_EMBEDDED_ZIP_MANIFEST_PATH }
    const val DRE_EMBEDDED_ZIP_MANIFEST_PATH = "manifest.json"
    const val DRE_EMBEDDED_IMAGE_MANIFEST_PATH = "manifest-image.json"
    const val DRE_CONFIG_PATH = "config.json"
    val UNZIP_SUCCESS_LOCK = "unzip_success.lock"
    val SKELETON_PATH = "skeleton.json"
    const val DRE_CONFIG_KEY_ITEM_CARD_USAGE = "itemCardUsage"
    const val ITEM_CARD_USAGE_KEY_TEMPLATE_ID = "templateId"
    const val ITEM_CARD_USAGE_KEY_PROTOCOL_VERSION = "protocolVersion"

    fun bundleUnzipPath(): String {
        return "$bundleCachePath/bundle"
    }

    fun downloadPath(): String {
        return "$bundleCachePath/download"
    }
}
