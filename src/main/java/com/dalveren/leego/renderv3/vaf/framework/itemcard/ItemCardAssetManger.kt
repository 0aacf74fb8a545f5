/*
 * Keeps two in-memory registries of prepared item card templates: one flat list for templates
 * added by directory path, and one list of per-DREAsset registrations. A directory's config.json
 * supplies the template IDs and their protocol and template versions. Each new entry gets a module
 * path and a view factory, and must pass the manifest-image, manifest and config parse steps and
 * setAvailable before it counts as prepared. The getPrepared lookups return only prepared entries.
 * The destroy methods tear down the view factories of matching entries.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.app.Application
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

object ItemCardAssetManger {

    /**
     * Error codes that parseItemCardAsset passes to doDownloadFailed, one for each failed step.
     */
    const val CODE_PARSE_MANIFEST_ERROR = 60

    const val CODE_PARSE_MANIFEST_IMAGE_ERROR = 40

    const val CODE_UNZIP_DOWNLOAD_ZIP_ERROR = 70

    const val CODE_UNZIP_ERROR = 4

    const val CODE_WRITE_UNZIP_SUCCESS_LOCK_ERROR = 50

    const val TAG = "ItemCardAssetManger"

    val gson = Gson()

    /**
     * One registration per successful addExternalBundlesByPathOfDRE call. Nothing here rejects a
     * second registration for an equal DREAsset, and the lookups use only the first match.
     */
    private val itemCardUsageOfDRE = CopyOnWriteArrayList<DREAssetItemCardUsage>()

    /**
     * Copy-on-write lists, so lookups iterate a snapshot while other threads add or remove
     * entries.
     */
    private val itemCardUsageOfDD = CopyOnWriteArrayList<ItemCardAsset>()

    /**
     * Prepares each entry of from that has no equal entry in to. Returns false if any preparation
     * failed, but the loop still goes on, so the entries that succeeded are still in to.
     */
    private fun addItemCardUsageToReadyList(
        context: Application,
        dirPath: String,
        from: List<ItemCardAsset>,
        to: MutableList<ItemCardAsset>,
    ): Boolean {
        var isSuccess = true
        from.forEach { fromItemCardUsage ->
            val fromTemplateID = fromItemCardUsage.templateId
            val fromProtocolVersion = fromItemCardUsage.protocolVersion
            val fromTemplateVersion = fromItemCardUsage.templateVersion
            //Find in local
            val itemCardUsageList = mutableListOf<ItemCardAsset>()
            // Entries match on all three of ID, protocol and template version, so a repeated
            // triple within from is prepared only once.
            to.forEach { addedItemCardUsage ->
                if (
                    addedItemCardUsage.templateId == fromTemplateID
                    && addedItemCardUsage.protocolVersion == fromProtocolVersion
                    && addedItemCardUsage.templateVersion == fromTemplateVersion
                ) {
                    itemCardUsageList.add(addedItemCardUsage)
                }
            }
            val localItemCardUsage = itemCardUsageList.firstOrNull()
            if (localItemCardUsage == null) {
                val itemCardUsage = ItemCardAsset(
                    templateId = fromTemplateID,
                    templateVersion = fromTemplateVersion,
                    protocolVersion = fromProtocolVersion
                )
                // For example, dirPath "/x", templateId "card" and templateVersion "3" give
                // "/x/card_3". The protocol version is not part of the path, so two protocol
                // versions of one template share a directory.
                itemCardUsage.assetModulePath = "$dirPath/${fromTemplateID}_${fromTemplateVersion}"
                itemCardUsage.viewFactoryOfItemCard = ViewFactoryOfItemCard(
                    VVBundleContextOfItemCard(context),
                    ItemCardTemplatePathOfItemCardAsset(itemCardUsage)
                )
                // A failed entry is left out of to, and preparedCompleted stays unset.
                if (parseItemCardAsset(itemCardUsage)) {
                    itemCardUsage.preparedCompleted = true
                    to.add(itemCardUsage)
                } else {
                    isSuccess = false
                }
            }
        }
        return isSuccess
    }

    /**
     * Runs four steps in a fixed order and stops at the first failure, which it logs. setAvailable
     * runs only after all three parse steps succeed.
     */
    private fun parseItemCardAsset(itemCardAsset: ItemCardAsset ): Boolean {
        //Parse manifest-image.json
        var result = itemCardAsset.parseManifestImage()
        if (!result) {
            doDownloadFailed(
                itemCardAsset,
                CODE_PARSE_MANIFEST_IMAGE_ERROR,
                "EmbeddedAsset parseManifestImage failed"
            )
            return false
        }
        //Parse manifest.json
        result = itemCardAsset.parseManifest()
        if (!result) {
            doDownloadFailed(
                itemCardAsset,
                CODE_PARSE_MANIFEST_ERROR,
                "EmbeddedAsset parseManifest failed"
            )
            return false
        }
        //Parse config.json
        result = itemCardAsset.parseConfig()
        if (!result) {
            // Uses the same code as the manifest step; only the message tells the two apart.
            doDownloadFailed(
                itemCardAsset,
                CODE_PARSE_MANIFEST_ERROR,
                "EmbeddedAsset parseConfig failed"
            )
            return false
        }
        //Mark the asset as available
        result = itemCardAsset.setAvailable()
        if (!result) {
            doDownloadFailed(
                itemCardAsset,
                CODE_WRITE_UNZIP_SUCCESS_LOCK_ERROR,
                "EmbeddedAsset setAvailable failed"
            )
            return false
        }
        return true
    }

    @Suppress("BooleanMethodIsAlwaysInverted")
    private fun parseItemCardUsageFromConfigFile(indexPath: String, to: MutableList<ItemCardAsset>): Boolean {
        var isParseSuccess = false
        var isr: InputStreamReader? = null
        try {
            val path = "$indexPath/config.json"
            val file = File(path)
            if (!file.exists()) {
                // The finally block still runs here, with isr still null.
                return false
            }
            val sb = StringBuilder()
            isr = InputStreamReader(FileInputStream(file), "utf-8")
            val br = BufferedReader(isr)
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                sb.append(line)
            }

            val itemCardUsage = JSON.parseObject(sb.toString()).getJSONObject("itemCardUsage")
            if (itemCardUsage != null) {
                var isAllParsed = true
                // Each key is a template ID. An empty object adds nothing and still counts as
                // success.
                itemCardUsage.keys.forEach { templateID ->
                    val thisData = itemCardUsage.getJSONObject(templateID)
                    // Entries whose value comes back null are skipped and do not affect the
                    // result.
                    if (thisData != null) {
                        val protocolVersion = thisData.getString("protocolVersion")
                        val templateVersion = thisData.getString("templateVersion")
                        if (protocolVersion != null && templateVersion != null) {
                            to.add(ItemCardAsset(
                                templateId = templateID,
                                protocolVersion = protocolVersion,
                                templateVersion = templateVersion,
                            ))
                        } else {
                            isAllParsed = false
                        }
                    }
                }
                isParseSuccess = isAllParsed
            }
        } catch (e: Exception) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager addExternalBundlesByPath fail" + e.message, null)
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        } finally {
            try {
                // Closing the reader also closes the FileInputStream beneath it.
                isr?.close()
            } catch (e: IOException) {
                printStackTrace(e)
            }
        }
        return isParseSuccess
    }

    @Suppress("BooleanMethodIsAlwaysInverted")
    fun addExternalBundlesByPath(context: Application, itemCardDirPath: String): Boolean {
        try {
            val itemCardUsages = mutableListOf<ItemCardAsset>()
            if (parseItemCardUsageFromConfigFile(itemCardDirPath, itemCardUsages)) {
                val prepareAddItemCardUsages = mutableListOf<ItemCardAsset>()
                itemCardUsages.forEach { itemCardUsage ->
                    val templateId = itemCardUsage.templateId
                    val templateVersion = itemCardUsage.templateVersion
                    // Already-registered templates match on ID and template version only, ignoring
                    // protocol version.
                    val travers = itemCardUsageOfDD.filter {
                        it.templateId == templateId && it.templateVersion == templateVersion
                    }
                    if (travers.isEmpty()) {
                        prepareAddItemCardUsages.add(itemCardUsage)
                    }
                }
                if (prepareAddItemCardUsages.isNotEmpty()) {
                    val readyItemCards = mutableListOf<ItemCardAsset>()
                    val success = addItemCardUsageToReadyList(
                        context = context,
                        dirPath = itemCardDirPath,
                        from = prepareAddItemCardUsages,
                        to = readyItemCards,
                    )
                    // All or nothing: if any entry fails, none of this call's ready entries reach
                    // the registry.
                    if (!success) {
                        return false
                    }
                    itemCardUsageOfDD.addAll(readyItemCards)
                }
                // Also true when every entry was already registered and nothing new was prepared.
                return true
            }
        } catch (e: Exception) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager addExternalBundlesByPath fail" + e.message, null)
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
        return false
    }

    @Suppress("BooleanMethodIsAlwaysInverted")
    fun addExternalBundlesByPathOfDRE(context: Application, dreAsset: DREAsset, itemCardDirPath: String): Boolean {
        try {

            val itemCardUsages = mutableListOf<ItemCardAsset>()
            // The entries are used even when result is false, so a config with some incomplete
            // entries still supplies its complete ones.
            val result = parseItemCardUsageFromConfigFile(itemCardDirPath, itemCardUsages)
            val readyItemCards = mutableListOf<ItemCardAsset>()
            val success = addItemCardUsageToReadyList(
                context = context,
                dirPath = itemCardDirPath,
                from = itemCardUsages,
                to = readyItemCards,
            )
            // A missing or unreadable config gives no entries and stores no registration; a
            // config with some bad entries still registers the good ones.
            if (success && readyItemCards.isNotEmpty()) {
                itemCardUsageOfDRE.add(
                    DREAssetItemCardUsage(
                        dreAsset = dreAsset,
                        itemCardAssetList = ArrayList(readyItemCards)
                    )
                )
                // Can return false even after the registration above was stored, when the config
                // had incomplete entries.
                return result
            }
        } catch (e: Exception) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager addExternalBundlesByPath fail" + e.message, null)
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
        return false
    }

    fun destroyItemCardAsset(dreAsset: DREAsset) {
        // Only the first matching registration is destroyed. It stays in itemCardUsageOfDRE, and
        // its entries keep preparedCompleted.
        val matchedItemCardUsages = itemCardUsageOfDRE.filter { it.dreAsset == dreAsset }
        val itemCardUsage = matchedItemCardUsages.firstOrNull()
        itemCardUsage?.itemCardAssetList?.forEach {
            it.viewFactoryOfItemCard?.destroy()
        }
    }

    /**
     * Destroys every match and drops it from the registry, so the template can be added again.
     */
    fun destroyItemCardAssetForDD(templateID: String, templateVersion: String) {
        val matchedItemCardUsages = itemCardUsageOfDD.filter {
            it.templateId == templateID && it.templateVersion == templateVersion
        }
        matchedItemCardUsages.forEach {
            it.viewFactoryOfItemCard?.destroy()
        }
        itemCardUsageOfDD.removeAll(matchedItemCardUsages)
    }

    fun getPreparedItemCardOfDD(templateID: String, templateVersion: String): ItemCardAsset? {
        var result: ItemCardAsset? = null
        // Returns the first prepared entry with the same ID and template version, whatever its
        // protocol version.
        for (itemCardUsages in itemCardUsageOfDD) {
            if (itemCardUsages.templateId == templateID && itemCardUsages.templateVersion == templateVersion && itemCardUsages.preparedCompleted) {
                result = itemCardUsages
                break
            }
        }
        return result
    }

    fun getPreparedItemCardOfDRE(moduleName: String, verCode: Int, templateID: String, templateVersion: String): ItemCardAsset? {

        // Registrations match on module name and version code rather than DREAsset equality. Only
        // the first match is searched.
        val matchedItemCardUsages = itemCardUsageOfDRE.filter {
            it.dreAsset.moduleName == moduleName && it.dreAsset.versionCode == verCode
        }
        val itemCardUsage = matchedItemCardUsages.firstOrNull()
        if (itemCardUsage != null) {
            itemCardUsage.itemCardAssetList.forEach {
                if (it.templateId == templateID && it.templateVersion == templateVersion && it.preparedCompleted) {
                    return it
                }
            }
            return null
        }
        return null
    }

    // Stack traces are intentionally not printed.
    private fun printStackTrace(e: IOException) {
    }

    fun doDownloadFailed(asset: ItemCardAsset, errorCode: Int, message: String) {
        // Only logs the message and asset info, when a breadcrumb logger exists. The asset is not
        // removed or changed.
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager doDownloadFailed $message ${asset.getAssetInfo()}", null)
    }

}
