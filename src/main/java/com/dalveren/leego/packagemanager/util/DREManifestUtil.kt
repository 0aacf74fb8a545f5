package com.dalveren.leego.packagemanager.util

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetsConstants
import java.io.File
import org.json.JSONObject

/**
 * Reads an unzipped bundle's manifests: its config (config.json) and its image manifest
 * (manifest-image.json). A bundle without them is fine; one whose manifest does not parse is not
 * installed.
 */
object DREManifestUtil {

    fun parseConfig(asset: DREAsset): Boolean {
        return try {
            for (name in arrayOf(DREAssetsConstants.DRE_CONFIG_PATH, DREAssetsConstants.DRE_EMBEDDED_IMAGE_MANIFEST_PATH)) {
                val file = File(asset.modulePath, name)
                if (file.exists()) {
                    JSONObject(file.readText())
                }
            }
            true
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            false
        }
    }
}
