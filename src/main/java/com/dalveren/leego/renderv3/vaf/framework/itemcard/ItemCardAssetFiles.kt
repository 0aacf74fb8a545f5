package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.alibaba.fastjson.JSON
import java.io.File

/*
 * The files of a downloaded item card (its folder is the asset's module path): manifest-image.json (each
 * image's properties), manifest.json (the event manifest), config.json (the entry template) and the compiled
 * templates "<name>.out".
 */

private fun ItemCardAsset.readJson(name: String): com.alibaba.fastjson.JSONObject? {
    val file = File(assetModulePath, name)
    return if (file.isFile) JSON.parseObject(file.readText()) else null
}

/** Reads the image manifest; an item card without one has no bundled images. */
internal fun parseManifestImage(asset: ItemCardAsset): Boolean = try {
    val json = asset.readJson("manifest-image.json")
    asset.imgManifest = json?.entries?.associateTo(LinkedHashMap()) { (url, value) ->
        url to (value as? Map<*, *>)?.entries?.associateTo(LinkedHashMap()) { it.key.toString() to it.value as Any }
    }
    true
} catch (e: Exception) {
    false
}

/** Reads the event manifest; an item card without one has no events. */
internal fun parseManifest(asset: ItemCardAsset): Boolean = try {
    val json = asset.readJson("manifest.json")
    asset.eventManifest = json?.entries?.associate { (event, value) ->
        event to ((value as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value.toString() } ?: emptyMap())
    } ?: emptyMap()
    true
} catch (e: Exception) {
    false
}

/** Reads the entry template's name from config.json, which an item card must have. */
internal fun parseConfig(asset: ItemCardAsset): Boolean = try {
    asset.entry = asset.readJson("config.json")?.getString("entry")
    asset.entry != null
} catch (e: Exception) {
    false
}

/** The item card can be used once its entry template stands in its folder. */
internal fun setAvailable(asset: ItemCardAsset): Boolean =
    asset.entry?.let { File(getTemplateFilePath(asset, it)).isFile } ?: false

fun getTemplateFilePath(asset: ItemCardAsset, templateName: String): String =
    File(asset.assetModulePath, "$templateName.out").path

fun getModulePath(asset: ItemCardAsset): String = asset.assetModulePath
