/*
 * Holds the file and directory names used for item-card assets, plus mutable base paths from which
 * the bundle, download and embedded-manifest paths are built.
 */
package com.dalveren.leego.itemcard.asset

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

object ItemCardAssetsConstants {
    const val CACHE_DIR_NAME = "item_card"
    const val CONFIG_FILE_NAME = "config.json"
    const val IMAGE_DIR_NAME = "images"
    const val IMAGE_MANIFEST_FILE_NAME = "manifest-image.json"
    const val MANIFEST_FILE_KEY_ENTRY = "entry"
    const val MANIFEST_FILE_KEY_EVENTS = "event"
    const val MANIFEST_FILE_KEY_EVENT_ACTION_NAME = "actionName"
    const val MANIFEST_FILE_KEY_EVENT_ACTION_TYPE = "actionType"
    const val MANIFEST_FILE_NAME = "manifest.json"
    val UNZIP_SUCCESS_LOCK = "unzip_success.lock"

    var ITEM_CARD_EMBEDDED_ASSET_DIR = CACHE_DIR_NAME


    /**
     * Computed once on first read, so a later change to ITEM_CARD_EMBEDDED_ASSET_DIR is not
     * reflected; with the default value this yields "item_card/manifest.json".
     */
    val EMBEDDED_MANIFEST_PATH: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        return@lazy "${ITEM_CARD_EMBEDDED_ASSET_DIR}/${MANIFEST_FILE_NAME}"
    }

    var bundleCachePath = ""

    fun bundleUnzipPath(): String = "$bundleCachePath/bundle"

    fun downloadPath(): String = "$bundleCachePath/download"
}
